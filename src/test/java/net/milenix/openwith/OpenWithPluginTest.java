/*
 * Tests drive the plugin through the stub host: start resets the files and stored preferences,
 * builds an album with both files selected and returns the plugin's first menu item, click fires
 * that item's action on the event thread while a queued task answers any dialog, and touched polls
 * for the command's effect. The tests expect the stored title in the item text, the command run on
 * both selected files, a file-dialog choice saved as title and command, a cancelled Alt-click to
 * keep the old command, and a failed launch to show a dialog titled OpenWith.
 */
package net.milenix.openwith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import se.datadosen.milenix.PluginContext;

public class OpenWithPluginTest {

	/**
	 * Stops a test that would otherwise hang on a modal dialog nobody closed.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(30);

	OpenWithPlugin plugin = new OpenWithPlugin();
	File a = new File("target/a.jpg");
	File b = new File("target/b.jpg");
	String choice;
	String shown;

	/**
	 * Deleting both files first means touched only sees files made by this run; a null command
	 * stores nothing, which leaves the plugin with no command.
	 */
	JMenuItem start(String title, String command) throws Exception {
		a.delete();
		b.delete();
		plugin.prefs.clear();
		if (command != null) {
			plugin.prefs.put("title", title);
			plugin.prefs.put("command", command);
		}
		JPopupMenu menu = new JPopupMenu();
		JList<File> album = new JList<>(new File[] { a, b });
		album.setSelectionInterval(0, 1);
		plugin.init(new PluginContext(album, menu, new Frame()));
		// Relies on the plugin's item being the first one added to the menu.
		return (JMenuItem) menu.getComponent(0);
	}

	// Answers the dialog from inside its modal loop.
	void click(JMenuItem item, int modifiers) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Queued before the action runs, so it runs inside a modal dialog's loop; if no dialog
			// opens, it runs afterwards and finds nothing visible.
			EventQueue.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof FileDialog) {
						((FileDialog) w).setDirectory("/usr/bin");
						((FileDialog) w).setFile(choice);
					}
					if (w.isVisible()) {
						// The cast assumes the only visible window is a dialog, since the test's
						// Frame is never shown.
						shown = ((Dialog) w).getTitle();
						w.setVisible(false);
					}
				}
			});
			item.getAction().actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, null, modifiers));
		});
	}

	boolean touched() throws Exception {
		// Polls up to 30 times at 100 ms, about 3 seconds, because the command may finish after
		// the click returns.
		for (int i = 0; i < 30 && !(a.exists() && b.exists()); i++) {
			Thread.sleep(100);
		}
		return a.exists() && b.exists();
	}

	@Test
	public void startShowsStoredTitle() throws Exception {
		assertEquals("Open with touch", start("touch", "/usr/bin/touch").getText());
		assertTrue(plugin.onExit());
	}

	@Test
	public void openRunsCommandOnSelection() throws Exception {
		click(start("touch", "/usr/bin/touch"), 0);
		assertTrue(touched());
	}

	@Test
	public void appGoesThroughOpen() throws Exception {
		click(start("touch", "/Applications/touch.app"), 0);
		assertTrue(touched());
	}

	@Test
	public void chooseStoresLaunchesAndCancelKeeps() throws Exception {
		JMenuItem item = start(null, null);
		choice = "touch";
		click(item, 0);
		assertEquals("Open with touch", item.getText());
		assertEquals("touch", plugin.prefs.get("title", null));
		assertEquals("/usr/bin/touch", plugin.prefs.get("command", null));
		assertTrue(touched());
		a.delete();
		choice = null;
		// The null choice closes the file dialog like a cancel; the test expects no run and the
		// old command kept.
		click(item, ActionEvent.ALT_MASK);
		assertFalse(touched());
		assertEquals("/usr/bin/touch", plugin.command);
	}

	@Test
	public void failedLaunchShowsError() throws Exception {
		click(start("gone", "/gone"), 0);
		assertEquals("OpenWith", shown);
	}
}
