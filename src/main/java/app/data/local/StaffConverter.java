package app.data.local;

import com.normeno.rc.newsic.data.Staff;

import java.lang.reflect.Type;

public class StaffConverter
{
    public static String fromStaff(Staff staff)
    {
        return (new ya.e_2()).t(staff);
    }
    
    /**
     * Reading uses the declared Staff type, while writing passes no type at all.
     */
    public static Staff toStaff(String s)
    {
        Type listType = (new fb.a_2<Staff>()
        {
        }).e();
        return (Staff) (new ya.e_2()).k(s, listType);
    }
}
