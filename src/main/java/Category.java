import java.io.Serializable;

/**
 * Defines the format/layout of the
 * categorys
 * 
 */
public class Category implements Serializable {

    String name;
    int listingTypes;
    
	public Category(String n, int t){
		name = n;
		listingTypes = t;
	}
    
    
    /**
     * Extend the function to enable
     * that when you print the object, the
     * name of the oject prints
     */
    public String toString(){
        return name;
    }
    
   /**
    * Allows a category to be
    * compared to another by name.
    */
   public boolean equals(Object anotherCategory){
        //cast to a ccategory
        Category cat = (Category) anotherCategory;
        
        // Only the name is compared, not listingTypes. The argument must be a non-null Category or
        // this throws.
        return cat.name.equals(name);
        
   }
    
}
