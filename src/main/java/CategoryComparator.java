import java.util.Comparator;

/**
 * This class is responsible for comparing
 * sortable client wrappers by their stamp.
 *
 */
public class CategoryComparator implements Comparator {
    //constructor
    public CategoryComparator() {
    }
    
    
    public int compare(Object categoryA, Object categoryB){
        SortableClientWrapper cat_a = (SortableClientWrapper)categoryA;
        SortableClientWrapper cat_b = (SortableClientWrapper)categoryB;

        // Orders by the stamps' compareTo, ascending. Both arguments must be SortableClientWrapper
        // or the casts throw.
        int diff = cat_a.sc.getStamp().compareTo(cat_b.sc.getStamp());
        
        return diff;
    }
    
    /**
     * Not implemented; always returns true.
     */
    
    public boolean equals(Object categoryA){
    	System.out.println("Not implemented yet, comaparator");
    	return true;
    	
    		    
    }
    
    
}
