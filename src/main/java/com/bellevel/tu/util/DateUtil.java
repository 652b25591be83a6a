/*
 * Checks that a dd-MM-yyyy birth date lies between 01-01-1945 and 01-01-2002 inclusive, returning
 * false for null or unparsable input.
 */
package com.bellevel.tu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    /**
     * 生日只能是01-01-1945~01-01-2002之间
     */
    public static boolean isValidDate(String birthDate){
        try{
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            calendar.setTime(format.parse("01-01-1945"));
            Long minDate=calendar.getTimeInMillis();

            format = new SimpleDateFormat("dd-MM-yyyy");
            // Only the user's date is parsed strictly, so 31-02-2000 is rejected instead of
            // rolling into March.
            format.setLenient(false);
            calendar.setTime(format.parse(birthDate));
            Long selectDate=calendar.getTimeInMillis();

            format = new SimpleDateFormat("dd-MM-yyyy");
            calendar.setTime(format.parse("01-01-2002"));
            // Moving the bound one day ahead and testing with < lets 01-01-2002 pass while
            // 02-01-2002 fails.
            calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
            Long maxDate=calendar.getTimeInMillis();
            if(selectDate>=minDate && selectDate < maxDate){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }


}
