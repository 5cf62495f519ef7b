/*
 * An immutable pair in which value is read according to type, for example a colour resource id
 * when type is 2.
 */
package style;

/**
 * A window background: type 1 a drawable resource, 2 a colour resource, any other type a raw ARGB colour.
 */
public class DimmedLayerStyle {
   public final int value;
   public final int type;

   public DimmedLayerStyle(int value, int type) {
      this.value = value;
      this.type = type;
   }
}
