// Stand-in for a minified AndroidX lifecycle class that the app hands to case 12; empty.
package androidx.lifecycle;

public class B_2 {
}
