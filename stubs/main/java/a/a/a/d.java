// Stand-in for the rate-this-app prompt library a.a.a (not served by any registry):
// the prompt's theme: LIGHT (light bar, dark text) or DARK (dark bar, light text).
package a.a.a;

public enum d {
    LIGHT, DARK
}
