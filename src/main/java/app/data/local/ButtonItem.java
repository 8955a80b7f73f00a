/*
 * Holds a button's title, style, type and index as a feed item. It is either built empty and
 * filled by setters or copied from a DetailsButton, and getId and setId read and write the same
 * index field.
 */
package app.data.local;

import com.normeno.rc.newsic.data.live.ButtonStyle;
import com.normeno.rc.newsic.data.live.DetailsButton;

import app.feed3.TypeItemProvider;

public class ButtonItem implements TypeItemProvider
{
    private String title;
    
    private ButtonStyle style;
    
    private String type;
    
    /**
     * Starts at 0 and stays 0 after the DetailsButton constructor, until setIndex or setId changes
     * it.
     */
    private int index = 0;
    
    public ButtonItem()
    {
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public ButtonStyle getStyle()
    {
        return style;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public void setStyle(ButtonStyle style)
    {
        this.style = style;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    /**
     * Copies title, type and style from the button; the index keeps its default of 0.
     */
    public ButtonItem(DetailsButton button)
    {
        title = button.getTitle();
        type = button.getType();
        style = button.getStyle();
    }
    
    /**
     * Returns the fixed value 6 for every instance, where CardEntity returns 4.
     */
    @Override
    public int getTypeItem()
    {
        return 6;
    }

    /**
     * id is the name LiveContentDao uses for index.
     */
    public int getId()
    {
        return index;
    }

    public void setId(int id)
    {
        setIndex(id);
    }
}
