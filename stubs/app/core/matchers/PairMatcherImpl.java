// Stand-in for kotlin-reflect's NewKotlinTypeCheckerImpl (type only).
package app.core.matchers;

public class PairMatcherImpl {
}
