package app.data.local;

import com.normeno.rc.newsic.data.live.ButtonStyle;

import java.lang.reflect.Type;

public class ButtonStyleConverter
{
    public ButtonStyle toButtonStyle(String json)
    {
        
        // A null column value maps to null without calling the converter, and fromButtonStyle does
        // the same in reverse.
        if (json == null)
        {
            return null;
        }
        else
        {
            Type listType = (new fb.a_2<ButtonStyle>()
            {
            }).e();
            return (ButtonStyle) (new ya.e_2()).k(json, listType);
        }
    }
    
    public String fromButtonStyle(ButtonStyle model)
    {
        if (model == null)
        {
            return null;
        }
        else
        {
            Type listType = (new fb.a_2<ButtonStyle>()
            {
            }).e();
            return (new ya.e_2()).u(model, listType);
        }
    }
}
