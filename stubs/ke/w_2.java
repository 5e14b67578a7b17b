// Stand-in for kotlinx.coroutines.CoroutineScope (used only as a log-tag class).
package ke;

public interface w_2 extends kotlinx.coroutines.CoroutineScope {
}
