/*
 * Plain record of one prize slot holding its ids, texture, quantity with display text, and a
 * percent. It is filled only through the create factory and read back through getters and
 * toString.
 */
package wheel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class WheelItem
{
    /**
     * Neither id nor percent has a getter; only toString shows them.
     */
    int id;
    int itemId;
    TextureRegion texture;
    int qty;
    String qtyText;
    int percent;
    public static WheelItem create(TextureRegion textureRegion, int id, int itemId, int qty, String qtyText, int percent)
    {
        WheelItem wheelItem = new WheelItem();
        wheelItem.id = id;
        wheelItem.itemId = itemId;
        wheelItem.qtyText = qtyText;
        wheelItem.qty = qty;
        wheelItem.percent = percent;
        wheelItem.texture = textureRegion;
        return wheelItem;
    }

    public int getItemId()
    {
        return itemId;
    }

    public int getQty()
    {
        return qty;
    }

    public String getQtyText()
    {
        return qtyText;
    }

    public TextureRegion getTexture()
    {
        return texture;
    }

    @Override
    public String toString()
    {
        return "WheelItem{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", tex=" + texture +
                ", qty=" + qty +
                ", qtyText='" + qtyText + '\'' +
                ", percent=" + percent +
                '}';
    }
}
