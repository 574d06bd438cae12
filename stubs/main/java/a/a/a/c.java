// Stand-in for the rate-this-app prompt library a.a.a (not served by any registry):
// the listener told when the prompt is shown.
package a.a.a;

public interface c {
    void a();
}
