/*
 * Turns one remote config string into the limits and ad identifiers the screens test before
 * loading an ad, falling back to zeros and empty strings when the line is short or malformed.
 */
package com.obronia.nicepicture.housewallpapers;

/**
 * Parses a comma-separated config line of at least eight fields, with spaces removed everywhere
 * inside each field. Example: "3, 12, 5, 1, 4, 60, Show, x" gives assertionLimit 3, delayMillis
 * 12, ambassadorLimit 5, skip 1, interval 4, cap 60, adNetwork "show" and adId "x".
 */
public class slider {
	long assertionLimit, delayMillis, ambassadorLimit, skip, interval, cap;
    String adNetwork, adId;

    public slider(String dataString){
        // split drops trailing empty fields, so "1,2,3,4,5,6,a," yields seven parts and takes the
        // zero branch.
        String[] params = dataString.split(",");


        // Fields after the eighth are ignored.
        if(params.length > 7){


            // Only the six numeric fields are checked; one bad number such as "3x" zeroes every
            // field, strings included.
            if(
            
                    isNumeric(params[0].replace(" ", ""))
                            &&
                            isNumeric(params[1].replace(" ", ""))
                            &&
                            isNumeric(params[2].replace(" ", ""))
                            &&
                            isNumeric(params[3].replace(" ", ""))
                            &&
                            isNumeric(params[4].replace(" ", ""))
                            &&
                            isNumeric(params[5].replace(" ", ""))

                    ){


                assertionLimit = Long.parseLong(params[0].replace(" ", ""));
                delayMillis = Long.parseLong(params[1].replace(" ", ""));
                ambassadorLimit = Long.parseLong(params[2].replace(" ", ""));
                skip = Long.parseLong(params[3].replace(" ", ""));
                interval = Long.parseLong(params[4].replace(" ", ""));
                // interval is kept at 1 or more.
                if(interval < 1)interval = 1;
                cap = Long.parseLong(params[5].replace(" ", ""));
                adNetwork = params[6].replace(" ", "").toLowerCase();
                adId = params[7].replace(" ", "");

            }
            else{


                assertionLimit = 0;
                delayMillis = 0;
                ambassadorLimit = 0;
                skip = 0;
                // On the fallback paths interval stays 0; the clamp to 1 applies only to parsed
                // values.
                interval = 0;
                cap = 0;
                adNetwork = "";
                adId = "";

            }

            
        }
        else{


            assertionLimit = 0;
            delayMillis = 0;
            ambassadorLimit = 0;
            skip = 0;
            interval = 0;
            cap = 0;
            adNetwork = "";
            adId = "";

        }

    }

    /**
     * Accepts what Long.parseLong accepts, an optional sign and decimal digits; "" or a value
     * beyond the long range returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    

}
