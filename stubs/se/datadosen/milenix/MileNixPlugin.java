// Stand-in for the host's plug-in interface.
package se.datadosen.milenix;

public interface MileNixPlugin {

	void init(PluginContext context);

	boolean onExit();
}
