/*
 * Carries one card's id, position, per-row count, background root, type and item list as a feed
 * item that Android can pass in a Parcel. It is built empty and filled by setters, copied from a
 * LiveCard with an id the caller supplies, or rebuilt from a Parcel through CREATOR.
 */
package app.data.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.normeno.rc.newsic.data.live.CardItem;
import com.normeno.rc.newsic.data.live.LiveCard;

import java.util.List;

import app.feed3.TypeItemProvider;

public class CardEntity implements TypeItemProvider, Parcelable
{
    /**
     * Android uses CREATOR to rebuild single instances and arrays when reading a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CardEntity> CREATOR = new Creator<CardEntity>()
    {
        @Override
        public CardEntity createFromParcel(Parcel parcel)
        {
            return new CardEntity(parcel);
        }
        
        @Override
        public CardEntity[] newArray(int size)
        {
            return new CardEntity[size];
        }
    };
    private String backgroundRoot;
    private int id;
    private List<CardItem> items;
    private int perRow;
    private int position;
    private String type;
    
    public CardEntity()
    {
    }
    
    @Override
    public int describeContents()
    {
        // 0 declares that the parcelled form holds no file descriptors or other special objects.
        return 0;
    }
    
    public String getBackgroundRoot()
    {
        return this.backgroundRoot;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    public List<CardItem> getItems()
    {
        return this.items;
    }
    
    public int getPerRow()
    {
        return this.perRow;
    }
    
    public int getPosition()
    {
        return this.position;
    }
    
    public String getType()
    {
        return this.type;
    }
    
    public void setBackgroundRoot(String str)
    {
        this.backgroundRoot = str;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setItems(List<CardItem> list)
    {
        this.items = list;
    }
    
    public void setPerRow(int perRow)
    {
        this.perRow = perRow;
    }
    
    @Override
    public String toString()
    {
        return "EntityCard{id=" + this.id + ", position=" + this.position + ", per_row=" + this.perRow + ", background_root='" + this.backgroundRoot + '\'' + ", type='" + this.type + '\'' + ", items=" + this.items + '}';
    }
    
    // The item list is not written to the parcel.
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The write order is id, position and perRow as ints, then backgroundRoot and type as
        // strings. The Parcel constructor reads in exactly this order.
        parcel.writeInt(this.id);
        parcel.writeInt(this.position);
        parcel.writeInt(this.perRow);
        parcel.writeString(this.backgroundRoot);
        parcel.writeString(this.type);
    }
    
    /**
     * The id comes from the caller, not from the LiveCard. The item list field holds whatever list
     * getItems returns, assigned without copying it.
     */
    public CardEntity(LiveCard card, int id)
    {
        this.id = id;
        this.position = card.getPosition();
        this.perRow = card.getPer_row();
        this.backgroundRoot = card.getBackground_root();
        this.type = card.getType();
        this.items = card.getItems();
    }
    
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    public void setType(String str)
    {
        this.type = str;
    }
    
    /**
     * Reading in any other order than writeToParcel would shift values into the wrong fields.
     * items is left null on an instance rebuilt this way.
     */
    protected CardEntity(Parcel parcel)
    {
        this.id = parcel.readInt();
        this.position = parcel.readInt();
        this.perRow = parcel.readInt();
        this.backgroundRoot = parcel.readString();
        this.type = parcel.readString();
    }
    
    /**
     * Returns the fixed value 4 for every card, where ButtonItem returns 6.
     */
    @Override
    public int getTypeItem()
    {
        return 4;
    }
}
