// Stand-in for the host's plug-in context.
package se.datadosen.milenix;

import java.awt.Frame;
import java.io.File;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Selected files become AlbumObjects; menu items join the list's popup.
 */
public class PluginContext {

	private final JList<File> album;
	private final JPopupMenu menu;
	private final Frame frame;

	public PluginContext(JList<File> album, JPopupMenu menu, Frame frame) {
		this.album = album;
		this.menu = menu;
		this.frame = frame;
	}

	public AlbumObject[] getSelectedAlbumObjects() {
		return album.getSelectedValuesList().stream().map(f -> (AlbumObject) () -> f).toArray(AlbumObject[]::new);
	}

	public MileNixContext getMileNixContext() {
		return () -> frame;
	}

	public void addContextMenuItem(JMenuItem item) {
		menu.add(item);
	}
}
