package com.obronia.nicepicture.housewallpapers;

/**
 * Parses a comma-separated config line of at least eight fields, with spaces removed everywhere
 * inside each field. Example: "3, 12, 5, 1, 4, 60, Show, x" gives firstLimit 3, pageId 12,
 * secondLimit 5, minCount 1, maxCount 4, windowSize 60, actionKey "show" and urlSuffix "x".
 */
public class slider {
	long firstLimit, pageId, secondLimit, minCount, maxCount, windowSize;
    String actionKey, urlSuffix;

    public slider(String dataString){
        String[] params = dataString.split(",");


        // Fields after the eighth are ignored.
        if(params.length > 7){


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


                firstLimit = Long.parseLong(params[0].replace(" ", ""));
                pageId = Long.parseLong(params[1].replace(" ", ""));
                secondLimit = Long.parseLong(params[2].replace(" ", ""));
                minCount = Long.parseLong(params[3].replace(" ", ""));
                maxCount = Long.parseLong(params[4].replace(" ", ""));
                // maxCount is kept at 1 or more.
                if(maxCount < 1)maxCount = 1;
                windowSize = Long.parseLong(params[5].replace(" ", ""));
                actionKey = params[6].replace(" ", "").toLowerCase();
                urlSuffix = params[7].replace(" ", "");

            }
            else{


                // A failed check leaves every number 0 and both strings empty, never null.
                firstLimit = 0;
                pageId = 0;
                secondLimit = 0;
                minCount = 0;
                maxCount = 0;
                windowSize = 0;
                actionKey = "";
                urlSuffix = "";

            }

            
        }
        else{


            firstLimit = 0;
            pageId = 0;
            secondLimit = 0;
            minCount = 0;
            maxCount = 0;
            windowSize = 0;
            actionKey = "";
            urlSuffix = "";

        }

    }

    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    

}
