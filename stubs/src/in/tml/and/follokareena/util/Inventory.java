// Stand-in for the in-app billing helper's Inventory: the stand-in store owns nothing, and the app reads nothing from it.
package in.tml.and.follokareena.util;

public class Inventory {
}
