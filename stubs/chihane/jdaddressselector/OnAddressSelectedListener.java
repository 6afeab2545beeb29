/* Stand-in for JDAddressSelector (chihane.jdaddressselector), not served by any registry: only the members this app calls. */
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/** Told the chosen address; a level that was not chosen (here always the street) is null. */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
