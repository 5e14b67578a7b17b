// Stand-in for kotlinx.coroutines.CoroutineScope (a cast target; a real scope is not an instance of this name).
package ke;

public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
