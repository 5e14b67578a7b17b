// Stand-in for kotlinx.coroutines.sync.Mutex (a field type only).
package se;

public interface c_2 extends kotlinx.coroutines.sync.Mutex {
}
