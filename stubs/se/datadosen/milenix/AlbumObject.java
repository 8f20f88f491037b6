// Stand-in for the host's album object: a file of the album.
package se.datadosen.milenix;

import java.io.File;

public interface AlbumObject {

	File getFile();
}
