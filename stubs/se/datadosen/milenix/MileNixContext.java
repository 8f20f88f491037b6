// Stand-in for the host's context: the host's main window.
package se.datadosen.milenix;

import java.awt.Frame;

public interface MileNixContext {

	Frame getFrame();
}
