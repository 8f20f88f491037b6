/*
 * Adds an "Open with" context-menu item that launches an external program on the files of the
 * selected album objects. The program's path and base name are kept in user preferences, read in
 * init and rewritten whenever the user picks a new executable. On each click the action first asks
 * for an executable if none is set or Alt is held, then builds a command array and starts it with
 * Runtime.exec.
 */
package net.milenix.openwith;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import se.datadosen.milenix.AlbumObject;
import se.datadosen.milenix.MileNixPlugin;
import se.datadosen.milenix.PluginContext;
import se.datadosen.util.IO;

public class OpenWithPlugin implements MileNixPlugin {

	public static final String OPEN_WITH_CONTROL_FILE = ".openwith.properties";
	public static final String TITLE_PREFIX = "Open with ";
	
	private PluginContext context;
	
	/**
	 * Holds the keys "title" and "command", shared by init and configureOpenWith.
	 */
	Preferences prefs = Preferences.userNodeForPackage(OpenWithPlugin.class);

	/**
	 * Base name of the chosen file; used both in the menu label and as the "-a" argument for
	 * application bundles.
	 */
	String title;
	String command;
	
	Action openWithAction = new AbstractAction(TITLE_PREFIX + "...") {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				System.out.println(e.getModifiers());
				// Alt-click lets the user pick a different executable
				if (command == null || (e.getModifiers() & ActionEvent.ALT_MASK) != 0) {
					if (!configureOpenWith())
						return;
				}
		
				AlbumObject[] selected = context.getSelectedAlbumObjects();
				String[] cmdarray;
				int argStart = 1;
				
				// Application bundles are launched through "open ... -a <app>"
				if (command.toLowerCase().endsWith(".app")) {
					cmdarray = new String[1 + selected.length + 2];
					cmdarray[0] = "open";
					cmdarray[cmdarray.length - 2] = "-a";
					cmdarray[cmdarray.length - 1] = title;
				} else {
					cmdarray = new String[1 + selected.length];
					cmdarray[0] = command;
				}
				
				for (int i = 0; i < selected.length; i++) {
					cmdarray[argStart + i] = selected[i].getFile().getAbsolutePath();
				}
				Runtime.getRuntime().exec(cmdarray);
			} catch (Exception ex) {
				// Catches launch errors and preference-flush failures from configureOpenWith
				// alike.
				ex.printStackTrace(System.err);
				JOptionPane.showMessageDialog(context.getMileNixContext().getFrame(), ex.toString(),
						"OpenWith", JOptionPane.ERROR_MESSAGE);
			}
		}
	};
	
	/**
	 * Returns false on cancel, leaving command and title unchanged; needs init to have set context
	 * first.
	 */
	boolean configureOpenWith() throws BackingStoreException {
		FileDialog chooser = new FileDialog(context.getMileNixContext().getFrame(), "Select executable to handle selected album objects");
		if (command != null) {
			chooser.setFile(command);
			chooser.setDirectory(new File(command).getParent());
		}
		chooser.setVisible(true);
		File c = null;
		if (chooser.getFile() != null) {
			 c = new File(chooser.getDirectory(), chooser.getFile());
		}
		if (c != null) {
			command = c.getAbsolutePath();
			title = IO.baseName(c.getName());
			openWithAction.putValue(Action.NAME, TITLE_PREFIX + title);

			prefs.put("title", title);
			prefs.put("command", command);
			prefs.flush();
			return true;
		} else
			return false;
	}
	
	@Override
	public void init(PluginContext context) {
		this.context = context;

		title = prefs.get("title", null);
		command = prefs.get("command", null);
		// Without a stored command the label stays "Open with ...".
		if (command != null) {
			openWithAction.putValue(Action.NAME, TITLE_PREFIX + title);
		}

		context.addContextMenuItem(new JMenuItem(openWithAction));

	}

	@Override
	public boolean onExit() {
		return true;
	}

}
