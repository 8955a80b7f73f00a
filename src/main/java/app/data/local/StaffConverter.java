/*
 * Static Gson conversion between Staff and JSON. There is no null check here, so null input is
 * left to Gson itself.
 */
package app.data.local;

import com.normeno.rc.newsic.data.Staff;

import java.lang.reflect.Type;

public class StaffConverter
{
    public static String fromStaff(Staff staff)
    {
        return (new com.google.gson.Gson()).toJson(staff);
    }
    
    public static Staff toStaff(String s)
    {
        Type listType = (new com.google.gson.reflect.TypeToken<Staff>()
        {
        }).getType();
        return (Staff) (new com.google.gson.Gson()).fromJson(s, listType);
    }
}
