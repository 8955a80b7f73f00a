/*
 * Holds a card title's text, color and dot color with a position and a tag. The TopCardTitle
 * constructor copies the three display values and takes the tag from the caller. getId/setId and
 * getType/setType are other names for position and tag.
 */
package app.data.local;

import com.normeno.rc.newsic.data.live.TopCardTitle;

public class CardTitle
{
    private String color;
    private String text;
    private String dotColor;
    /**
     * Stays 0 unless set, because the TopCardTitle constructor never assigns it.
     */
    private int position = 0;
    private String tag;

    public CardTitle()
    {
    }

    public String getColor()
    {
        return color;
    }

    public String getDotColor()
    {
        return dotColor;
    }

    public int getPosition()
    {
        return position;
    }

    public String getText()
    {
        return text;
    }

    public String getTag()
    {
        return tag;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public void setDotColor(String dotColor)
    {
        this.dotColor = dotColor;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Only color, text and dot color come from topCardTitle; position keeps its default of 0.
     */
    public CardTitle(TopCardTitle topCardTitle, String tag)
    {
        this.color = topCardTitle.getColor();
        this.text = topCardTitle.getText();
        this.dotColor = topCardTitle.getDot_color();
        this.tag = tag;
    }

    /**
     * id and type are the names LiveContentDao uses for position and tag.
     */
    public int getId()
    {
        return position;
    }

    public void setId(int id)
    {
        setPosition(id);
    }

    public String getType()
    {
        return tag;
    }

    public void setType(String type)
    {
        setTag(type);
    }
}
