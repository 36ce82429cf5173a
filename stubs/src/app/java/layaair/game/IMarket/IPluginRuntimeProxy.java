// STAND-IN for the LayaAir engine (LayaNative's Conch runtime, not served; it ships native libraries).
package layaair.game.IMarket;

/** The host's side of the engine, handed in by the activity; the stand-in engine keeps it and calls nothing on it. */
public interface IPluginRuntimeProxy {
}
