/* Stand-in for JDAddressSelector (chihane.jdaddressselector), not served by any registry: only the members this app calls. */
package chihane.jdaddressselector.model;

/** A county or district inside a city. */
public class County {
    public int id;
    public String name;
}
