/*
 * Holds the parsed shipment tracking response: the order number, carrier, tracking number, ship
 * time, and a list of timed trace steps.
 */
package com.telrizo.saniclean.order.bean;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class ExpressBean extends BaseBean {

    public Express data;

    public static class Express {
        public long id;
        public String ono;
        public String express;
        public String express_number;
        public String fhtime;
        /**
         * These steps are rendered in list order, and the first element gets the current-step
         * icon.
         */
        public List<Trace> traces;

    }

    public static class Trace {
        public String datetime;
        public String content;
    }
}
