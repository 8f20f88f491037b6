// Stand-in for the host program's start: a window listing the files named on the command line.
package se.datadosen.milenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import net.milenix.openwith.OpenWithPlugin;

/**
 * Shows the command-line files in a list whose popup menu the plug-in fills; closing exits only if
 * onExit returns true.
 */
public class Host {

	public static void main(String[] args) {
		JFrame frame = new JFrame("Album");
		JList<File> album = new JList<>(Arrays.stream(args).map(File::new).toArray(File[]::new));
		JPopupMenu menu = new JPopupMenu();
		album.setComponentPopupMenu(menu);
		MileNixPlugin plugin = new OpenWithPlugin();
		plugin.init(new PluginContext(album, menu, frame));
		frame.add(new JScrollPane(album));
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (plugin.onExit()) {
					System.exit(0);
				}
			}
		});
		frame.setSize(400, 300);
		frame.setVisible(true);
	}
}
