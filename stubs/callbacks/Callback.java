// Stand-in for an unknown library callback type (ConfigScheduler's unused callbackHolder field).
package callbacks;

public interface Callback {
}
