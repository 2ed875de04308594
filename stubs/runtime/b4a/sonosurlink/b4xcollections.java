// Stand-in for the B4XCollections library module, which B4A compiles into the app's package; the app
// only declares it.
package b4a.sonosurlink;

public class b4xcollections {
}
