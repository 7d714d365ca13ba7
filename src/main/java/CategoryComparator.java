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
    
    
    public int compare(Object wrapperA, Object wrapperB){
        SortableClientWrapper a = (SortableClientWrapper)wrapperA;
        SortableClientWrapper b = (SortableClientWrapper)wrapperB;

        // Orders by the stamps' compareTo, ascending. Both arguments must be SortableClientWrapper
        // or the casts throw.
        int diff = a.sc.getStamp().compareTo(b.sc.getStamp());
        
        return diff;
    }
    
    /**
     * Not implemented; always returns true.
     */
    
    public boolean equals(Object other){
    	System.out.println("Not implemented yet, comaparator");
    	return true;
    	
    		    
    }
    
    
}
