// Stand-in for the rate-this-app prompt library a.a.a (not served by any registry):
// when the prompt comes back after its first showing: INCREMENTAL = again every time the same
// number of checks has passed.
package a.a.a;

public enum e {
    INCREMENTAL
}
