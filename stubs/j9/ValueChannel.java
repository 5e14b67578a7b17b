// Stand-in for an unknown library's value channel (only its Receiver is used).
package j9;

public interface ValueChannel {

    interface Receiver {
        void receive(String value);
    }
}
