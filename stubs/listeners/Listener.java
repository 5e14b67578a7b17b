// Stand-in for an unknown library listener type (parameter of ConfigScheduler's unused setListener).
package listeners;

public interface Listener {
}
