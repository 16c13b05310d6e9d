package com.prisaza.common.persistence.dao.ejb;

import com.prisaza.common.persistence.dao.DataAccessManipulator;
import com.prisaza.common.persistence.dao.Searcher;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Static Factory.
 * 
 * Serves requests for {@link Searcher} and {@link DataAccessManipulator} objects as remote sessionbean stubs.
 * To add any customer specific dataaccess module, one should add
 * the methods here to serve requests for customer specific searcher requests or 
 * manipulator requests for persistence.
 *  
 */
public class DAOFactory {
    /**
     * Created once when the class loads and shared by every lookup. If construction fails, the
     * trace is printed and context stays null, so every later lookup throws NullPointerException.
     */
    private static InitialContext context;
    static{
        try {
            context = new InitialContext();
        } catch (NamingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Get the Searcher object from jndi registry.
     * @return the Searcher from jndi registry
     */
    public static Searcher getSearcher(){
        try {
            // Lookup failures are printed and turned into null, so callers must check the result.
            return (Searcher)context.lookup("_GLOBAL_SEARCHER_");
        } catch (NamingException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * TODO Extended method signature which will return a fastLane Searcher if true is passed, else return the normal one.
     */
    public static Searcher getSearcher(boolean fastLane){
    	return null;
    }
    
    /**
     * Get the Persistence manipulator from jndi Registry.
     * 
     * @return the persistence manipulator from jndi registry
     */
    public static DataAccessManipulator getDataManipulator(){
        try {
            // A failed lookup gives null here as well.
            return (DataAccessManipulator)context.lookup("_GLOBAL_DATA_ACCESS_MANIPULATOR_");
        } catch (NamingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
