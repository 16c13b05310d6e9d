package com.prisaza.common.persistence.query;

import com.prisaza.common.persistence.entity.Searchable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/*
 * SearchFilterManager asociated with @SearchEntity class and exposes APIs to get queries for filters as well as from,where,select clause each
 * query filter is cached once created
 */
public class SearchFilterManager {

    /**
     * Filter parameters are named P1, P2, … in field order. getQueryParameters returns values in
     * that same order, so array slot n-1 binds to Pn.
     */
    public static final String PARAMETER_NAME_PREFIX = "P";

    private static final String SPACE = " ";

    private static final Object NULL_STRING;

    // cache filter fields for a filter object class
    private Map<Class, List<Field>> cachedFields = new ConcurrentHashMap<Class, List<Field>>();

    // cache query in parts i.e. select, from and where; filled after cachedFields
    private Map<Class, QueryParts> cachedQueries = new ConcurrentHashMap<Class, QueryParts>();

    /**
     * Holds the cached select, from and where parts of one query. toString joins them with single
     * spaces.
     */
    private static class QueryParts {

        private String select, from, where;

        private Class baseClass;

        public QueryParts() {


        }
        public QueryParts(Class baseClass, String select, String from, String where) {
            this.baseClass = baseClass;
            this.select = select;
            this.from = from;
            this.where = where;
        }

        public String toString() {
            return select + SPACE + from + SPACE + where;
        }
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static final class LazyInitializer {
        private static SearchFilterManager instance = new SearchFilterManager();
    }

    static {
        NULL_STRING = "null";
    }

    public static SearchFilterManager getInstance() {
        return LazyInitializer.instance;
    }

    private SearchFilterManager() {

    }

    private synchronized void attach(Class<? extends Searchable> klass) {

        // check if this entry already exists in the cache
        if (cachedQueries.containsKey(klass)) { return; }

        // the aliases of this filter class alone
        Map<String, Field> aliases = new HashMap<String, Field>();

        // get search entity annotation
        SearchEntity se = klass.getAnnotation(SearchEntity.class);

        String selectClause = "SELECT";
        String fromClause = "FROM";
        String whereClause = "WHERE";

        if (se.selectClause() != null && !se.selectClause().equals("")) {
            selectClause += SPACE + se.selectClause() + SPACE;
        } else {
            selectClause += SPACE + se.alias() + SPACE;
        }

        fromClause += SPACE + se.entity().getSimpleName() + " AS " + se.alias() + SPACE + se.extraFromClause();
        // "1 = 1" lets every filter be appended with a leading AND, even when there are none.
        whereClause += SPACE + " 1 = 1 ";

        Integer index = 0;

        List<Field> fields = new ArrayList<Field>();

        // generate index name based partially on number of fields in query object
        for (Field f : klass.getDeclaredFields()) {
            f.setAccessible(true);

            // check if this field has alias
            Alias alias = f.getAnnotation(Alias.class);
            if (alias != null) {
                aliases.put(alias.value(), f);
            }

            SearchField sf = f.getAnnotation(SearchField.class);
            SubQuery iq = f.getAnnotation(SubQuery.class);
            
            if(sf != null && iq != null ) {
            	throw new IllegalStateException("Either @SearchField or @SubQuery is allowed to be placed on the field: '"+f.getName()+"'");
            }
            
            if (sf != null) {
                String expr = " AND ";

                // A RangeFilter field takes two parameters: start with >= and end with <=. For
                // example a first range field binds P1 and P2.
                if (f.getType().equals(RangeFilter.class)) {
                    // An empty @SearchField name falls back to the Java field name.
                    expr += getExpression(sf.alias(), sf.name().equals("") ? f.getName() : sf.name(), ">=",
                                          PARAMETER_NAME_PREFIX + ++index);

                    expr += " AND ";
                    expr += getExpression(sf.alias(), sf.name().equals("") ? f.getName() : sf.name(), "<=",
                                          PARAMETER_NAME_PREFIX + ++index);
                } else {
                    expr += getExpression(sf.alias(), sf.name().equals("") ? f.getName() : sf.name(),
                                          (sf.operator().equals("")) ? "=" : sf.operator(),
                                          PARAMETER_NAME_PREFIX + ++index);
                }

                whereClause += expr;
                
                fields.add(f);
            } else if (iq!=null) {
                String expr = " AND ";

                if (f.getType().equals(RangeFilter.class)) {
                    expr += getExpressionForSubQuery(">=", iq.query(), PARAMETER_NAME_PREFIX + ++index, false);

                    expr += " AND ";
                    expr += getExpressionForSubQuery("<=", iq.query(), PARAMETER_NAME_PREFIX + ++index, false);
                } else {
                    // With an empty operator the subquery is inserted as a whole condition. The
                    // parameter then appears only in the IS NULL check.
                    expr += getExpressionForSubQuery(iq.operator(), iq.query(), PARAMETER_NAME_PREFIX + ++index,iq.operator() == null || iq.operator().equals(""));
                }

                whereClause += expr;
                
                fields.add(f);
            }
        }

        // if extra where is set then just add it to where clause
        if (!se.extraWhereClause().equals("")) {
            whereClause += " AND " + se.extraWhereClause();
        }

        // Alias parameters are numbered after all filter fields. Each whole ":alias" is rewritten
        // to ":Pn", and its field is appended so its value lands at slot n-1.
        for (String alias : aliases.keySet()) {

            // check if it contains alias, and not only a longer name that starts with it
            Pattern parameter = Pattern.compile(":" + Pattern.quote(alias) + "\\b");
            if (parameter.matcher(whereClause).find()) {
                fields.add(aliases.get(alias));
                whereClause = parameter.matcher(whereClause).replaceAll(":" + PARAMETER_NAME_PREFIX + ++index);
            }

        }

        // add fields in cache set against the filter obj
        cachedFields.put(klass, fields);

        // add query in parts(select,from,where) set cache
        cachedQueries.put(klass, new QueryParts(se.entity(), selectClause, fromClause, whereClause));
    }

    /**
     * Yields e.g. "(:P1 IS NULL OR e.name = (:P1))", so a null value switches the filter off.
     */
    private String getExpression(String alias, String fieldName, String operator, String parameter) {

        return
            "(:" + parameter + " IS NULL OR " + alias + "." + fieldName + " " + operator + " " +
            "(" + ":" + parameter + ")" + ")";

    }
    
    /**
     * With an operator this yields "(:P1 IS NULL OR :P1 op subquery)". Otherwise it yields "(:P1
     * IS NULL OR (subquery))".
     */
    private String getExpressionForSubQuery(String operator, String subquery, String parameter,boolean queryOnly) {

        String str;
        
        if(!queryOnly)
        	str = "(:" + parameter + " IS NULL OR " + ":" + parameter + " " + operator + " " + subquery + ")";
        else
        	str = "(:" + parameter + " IS NULL OR " + "(" + subquery + "))";

        return str;

    }

    private Object getNullSafeValue(Object obj) {
        return obj == null ? NULL_STRING : obj;
    }

    public String getQuery(Class<? extends Searchable> klass) {
        attach(klass);
        return cachedQueries.get(klass).toString();
    }

    public String getFromClause(Class<? extends Searchable> klass) {
        attach(klass);
        return cachedQueries.get(klass).from;
    }

    public String getWhereClause(Class<? extends Searchable> klass) {
        attach(klass);
        return cachedQueries.get(klass).where;
    }

    public String getSelectClause(Class<? extends Searchable> klass) {
        attach(klass);
        return cachedQueries.get(klass).select;
    }

    public Class getEntityClass(Class<? extends Searchable> klass) {
        attach(klass);
        return cachedQueries.get(klass).baseClass;
    }

    /**
     * Values come in parameter order. A null RangeFilter gives two nulls, which switches off both
     * bounds.
     */
    public Object[] getQueryParameters(Searchable obj) {

        // attach if not attached to local cache
        attach(obj.getClass());

        List<Field> fields = cachedFields.get(obj.getClass());

        List<Object> params = new ArrayList<Object>();

        try {
            for (Field f : fields) {
                if (f.getType().equals(RangeFilter.class)) {
                    RangeFilter range = (RangeFilter)f.get(obj);
                    params.add(range == null ? null : range.getStart());
                    params.add(range == null ? null : range.getEnd());
                } else {
                    params.add(f.get(obj));
                }
            }
            return params.toArray();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only when reading a field by reflection failed.
        throw new IllegalStateException("could not evaluate parameters!");
    }

}
