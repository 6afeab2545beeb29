/* Stand-in for JDAddressSelector (chihane.jdaddressselector), not served by any registry: only the members this app calls. */
package chihane.jdaddressselector.model;

/** A province. */
public class Province {
    public int id;
    public String name;
}
