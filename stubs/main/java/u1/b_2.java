// Stand-in for Play services ads' RewardItem, minified name.
package u1;

public class b_2 {}
