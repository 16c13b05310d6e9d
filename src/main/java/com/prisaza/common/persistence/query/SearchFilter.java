/*
 * Turns a Searchable filter object into a JPQL select string plus named parameter values by
 * reflecting over the filter's own declared fields and its class-level SearchEntity annotation.
 * Each non-empty SearchField field becomes an alias.name operator (:paramN) condition joined by
 * AND; RangeFilter fields give >= and <= conditions, and SubQuery fields add a parenthesized
 * subquery clause. getQuery rebuilds all of this from current field values into bindingMap.
 * Subquery aliases are bound from the aliases map, which validateRanges fills, so findByFilter
 * calls validateRanges first.
 */
package com.prisaza.common.persistence.query;

import com.prisaza.common.persistence.entity.Searchable;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class SearchFilter {
    
    @XmlTransient
    private Map<String, Object> aliases = new HashMap<String, Object>();
    
    /**
     * Values of subquery statements from the last getQuery, in build order.
     */
    @XmlTransient
    private List<Object> bindingValues = new LinkedList<Object>();
    
    /**
     * Parameter name such as param1 mapped to its value; getQuery does not clear it, and
     * findByFilter binds only names that occur in the query text.
     */
    @XmlTransient
    private Map<String, Object> bindingMap = new HashMap<String, Object>();
    
    /**
     * Parameters and conditions added so far; the next parameter is numbered queryIdx+1, and any
     * nonzero count makes the next condition take a connector.
     */
    @XmlTransient
    private int queryIdx = 0;
    
    /**
     * Zero until the first subquery, then set from queryIdx and incremented per subquery; a
     * positive value also forces connectors.
     */
    @XmlTransient
    private int subQueryIdx = 0;
   
    @XmlTransient
    private final static String SPACE = "  ";
   
    //the where clause expressions built so far
    @XmlTransient
    private String expressions = "";
    
    //the from clause of the last built query
    @XmlTransient
    private String fromClause = "";
    
    /**
     * When true, extraFromClause is left out of both the query and fromClause.
     */
    @XmlTransient
    private Boolean extraFromClauseDisabled = false;
    
    @XmlTransient
    private Boolean orderByDisabled = false;
    
    //this holds the select clause
    @XmlTransient
    private String selectClause = "";
    
    //this holds the order by clause
    @XmlTransient
    private String orderByClause = "";
    
    //this holds what needs to be appended to the from clause
    @XmlTransient
    private String extraFromClause = "";
    
    //this holds any extra clause that needs to be added to the where statement
    @XmlTransient
    private String extraWhereClause = "";
    
    /**
     * Drives the query and is also written back to: buildExpression sets its blank strings and
     * empty collections to null.
     */
    private Searchable filter;
       
    public SearchFilter(Searchable filter){
        this.filter = filter;
    }
    
    
        
    /**
     * Resets per-build state, though not bindingMap or aliases, so repeated calls number
     * parameters the same way.
     */
    public String getQuery(){
        
        queryIdx = 0;
        bindingValues.clear();
        subQueryIdx = 0;
        expressions = "";
        fromClause = "";
        selectClause = "";
        orderByClause = "";
        extraFromClause = "";
        extraWhereClause = "";
        
        // Only the concrete class's own fields are seen, and their order sets parameter numbers;
        // the JDK does not guarantee that order.
        for(Field field : filter.getClass().getDeclaredFields()){
            field.setAccessible(true);
            
            expressions =  expressions + buildExpression(field);
        }
        
        return buildFinalQuery(expressions);
    }
    
    /**
     * Throws for the first RangeFilter field whose validate() fails, e.g. start 10 and end 5; null
     * ranges pass.
     */
    public void validateRanges() throws InvalidRangeException {
        aliases.clear();

        // Look for all declared fields in the subclasses of this filter
        for(Field field : filter.getClass().getDeclaredFields()) {
            field.setAccessible(true);

            // Get the alias if it exists and add it to a map as part of aliases
            Alias alias = field.getAnnotation(Alias.class);
            if(alias != null) {
                try {
                    // Stored even when the field value is null.
                    aliases.put(alias.value(), field.get(filter));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();  // TODO: Need to log this
                }
            }

            // Only continue with range check logic if this is a range filter
            if(RangeFilter.class.equals(field.getType())) {
                RangeFilter range= null;

                // Reflection failures here are rethrown unchecked, not as InvalidRangeException.
                try {
                    range = ((RangeFilter)field.get(filter));
                } catch (IllegalArgumentException argumentException) {
                    argumentException.printStackTrace();
                    throw new RuntimeException("Object 'this' is not an instance of SearchFilter!");
                } catch(IllegalAccessException accessException) {
                    accessException.printStackTrace();
                    throw new RuntimeException("Unable to access field '" + field.getName() + "'");
                }

                // if not null or invalid range throw exception.
                if(range != null && !range.validate()) {
                        throw new InvalidRangeException(
                                "Invalid range ['" + range.getStart() + "' and '" + range.getEnd() + "']",
                                range.getStart(), range.getEnd()
                        );
                }
            }
        }
    }

    /**
     * Yields an empty string when the field is null, blank, an empty collection, lacks
     * SearchField, or is a RangeFilter with both bounds null.
     */
    private String buildExpression(Field field){
        String expression = "";
        boolean isFieldNull = true;
        // A SubQuery field wraps its conditions and subquery in one pair of parentheses; hasPar
        // records that the opening one was emitted.
        boolean hasSubQ = false;
        boolean hasPar = false;
        SubQuery innerQueryField = field.getAnnotation(SubQuery.class);
        
        if(innerQueryField != null){
            hasSubQ = true;
        }
        
        try {
            // A blank string is written back as null on the filter, so it adds no condition now or
            // in later builds.
            if((field.get(filter) instanceof String) && (field.get(filter) != null) && (field.get(filter).toString().trim().length() == 0)){
               field.set(filter, null);
               
            }
            
            if((field.get(filter) instanceof Collection) && (field.get(filter) != null ) && (((Collection)(field.get(filter))).isEmpty())){
                field.set(filter, null);
            }
            
            
            
            if(field.get(filter) != null){
                SearchField searchField = field.getAnnotation(SearchField.class);
                
                if(searchField != null){
                    
                    // Exact declared type; start 1 and end 9 give roughly alias.name >= (:param1)
                    // AND alias.name <= (:param2).
                    if(field.getType() == RangeFilter.class){
                        
                        try {
                        RangeFilter rangeFilter = (RangeFilter) field.get(filter);
                            if(rangeFilter.getStart() != null){
                                isFieldNull = false;
                                // Set before the call so the start condition opens the
                                // parenthesis.
                                if(hasSubQ) {hasPar = true;}
                                
                                expression += getStatement(searchField.alias(), searchField.name(), ">= ", rangeFilter.getStart(), null, " AND ", hasPar);
                            }
                            
                            if(rangeFilter.getEnd() != null){
                                isFieldNull = false;
                                // The end condition opens it only when no start condition did.
                                expression += getStatement(searchField.alias(), searchField.name(), "<= ", rangeFilter.getEnd(), null, " AND ", hasSubQ && !hasPar);
                                
                                if(hasSubQ && !hasPar){
                                    hasPar = true;
                                }
                            }
                        } catch (IllegalAccessException ex) {
                            ex.printStackTrace();
                        }
                            
                    }else{
                        expression = getStatement(searchField.alias(), searchField.name(), searchField.operator(), field.get(filter), null, " AND ", hasSubQ && !hasPar);
                        
                        if(hasSubQ && !hasPar){
                            hasPar = true;
                        }
                        isFieldNull = false;
                    }
                }
                
                // SubQuery adds nothing unless this field's SearchField produced a condition; the
                // subquery joins by the annotation's own connector.
                if((innerQueryField != null) && !isFieldNull){
                    expression += getStatement("", "", innerQueryField.operator(), field.get(filter), innerQueryField.query(), innerQueryField.logicalReleation(), false);
                    
                    if(hasPar){
                        expression += " ) ";
                    }
                }
            }
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        return expression;
    }
    /**
     * Builds one condition and records its values in bindingMap, advancing queryIdx; with
     * innerQuery set it builds a subquery clause instead.
     */
    private String getStatement(String alias, String fieldName, String operator, Object value, String innerQuery, String logicalReleation, boolean addPar){
        String statement = "";
        
        // The parenthesis goes in before the connector is prefixed, so the connector stays outside
        // it.
        if(addPar){
            statement =" ( " + statement;
        }
        
        // LIKE values get % at any end lacking it, e.g. jo becomes %jo%.
        if((operator.equalsIgnoreCase("LIKE")) && (value != null)){
            if(value.toString().charAt(0) != '%'){
                value =  "%" + value;
            }
            
            if(value.toString().charAt(value.toString().length()-1) != '%'){
                value =  value + "%";
            }
        }
        
        if(innerQuery == null){
            // LIKE parameters stay unparenthesized; other operators wrap them, as in e.code =
            // (:param1).
            if(operator.equalsIgnoreCase("LIKE")){
                statement += alias.concat(".").trim()
                    .concat(fieldName)
                    .concat(SPACE)
                    .concat(operator)
                    .concat(SPACE)
                    .concat(":param" + (queryIdx+1));
            }else{
                statement += alias.concat(".").trim()
                    .concat(fieldName)
                    .concat(SPACE)
                    .concat(operator)
                    .concat(SPACE)
                    .concat("(")
                    .concat(":param" + (queryIdx+1))
                    .concat(")");
            }
            
            
            bindingMap.put("param" + (queryIdx+1), value);
            // Every condition after the first gets the connector, e.g. AND e.x = (:param2).
            if(queryIdx > 0 || subQueryIdx > 0){
                statement = logicalReleation + statement;
            }
            queryIdx++;
        }else{
            // The aliases the subquery text names are bound in the loop (validateRanges fills
            // them); the statement is built once after it.
            if(subQueryIdx == 0) {subQueryIdx = queryIdx;}
            
            // Each alias named as :key in the subquery text is bound under its own name and still
            // advances queryIdx.
            for(String key : aliases.keySet()){
                if(innerQuery.contains(":" + key)){
                    Object innerValue =  aliases.get(key);
                    queryIdx++;
                
                bindingMap.put(key, innerValue);

                }
            }
                 
                // With an operator the field value is the left side, e.g. :param3 in (select ...);
                // otherwise the subquery text stands alone.
                if(operator != null && operator.trim().length() > 0){
                    statement = (":param" + (queryIdx+1)).concat(SPACE).concat(operator) + SPACE
                        .concat(innerQuery);
                    if(statement.contains("param" + (queryIdx+1))){
                        bindingMap.put("param" + (queryIdx+1), value);
                    }
                    queryIdx++;
                }else{
                   statement = innerQuery;
                }
                
                // Runs only after the field's own condition, so subQueryIdx is positive and the
                // connector always joins the subquery to it.
                if(subQueryIdx > 0){
                    statement = logicalReleation + statement ;
                }
                
                // If the subquery text names the next parameter number, it gets the field value
                // too.
                if(statement.contains("param" + (queryIdx+1))){
                    bindingMap.put("param" + (queryIdx+1), value);
                }
            subQueryIdx++;
            bindingValues.add(value);
        }
        return statement;
    }   
    
    public List<Object> getBindingValues() {
        return bindingValues;
    }
    
    
    
    /**
     * The parameter shadows the field, so the where prefix and extra where clause added here never
     * reach this.expressions.
     */
    private String buildFinalQuery(String expressions){
        String prefix = "select" + SPACE;

        // The concrete class itself must carry SearchEntity, since the annotation is not marked
        // Inherited and its values are read directly.
        SearchEntity searchEntity = filter.getClass().getAnnotation(SearchEntity.class);

        // Kept for the getters; the query text below reads the annotation directly.
        this.selectClause = searchEntity.selectClause();
        this.orderByClause = searchEntity.orderBy();
        this.extraFromClause = searchEntity.extraFromClause();
        this.extraWhereClause = searchEntity.extraWhereClause();

        if(searchEntity.isDistinct()){
            prefix += " distinct ";
        }

        // Without a select clause the alias itself is selected, e.g. select p from Person p.
        if(!searchEntity.selectClause().equals("")){
            prefix += searchEntity.selectClause() + SPACE + "from"  + SPACE + searchEntity.entity().getSimpleName() +
                SPACE + searchEntity.alias()+ " " + ((!getExtraFromClauseDisabled()) ? searchEntity.extraFromClause() : "");
        }else{
            prefix += " " + searchEntity.alias() + SPACE + "from"  + SPACE+searchEntity.entity().getSimpleName() +
                SPACE + searchEntity.alias()+ " " + ((!getExtraFromClauseDisabled()) ? searchEntity.extraFromClause() : "");
        }
        // Entity, alias and optional extra text without the from keyword, for getFromClause.
        this.fromClause = searchEntity.entity().getSimpleName() +
                SPACE + searchEntity.alias()+ " " + ((!getExtraFromClauseDisabled()) ? searchEntity.extraFromClause() : "");

        // Counting the extra clause as a condition makes where appear even when no field produced
        // one.
        if(searchEntity.extraWhereClause().trim().length() > 0) {
            if(queryIdx > 0) {
                expressions += " and ";
            }
            queryIdx++;

            expressions += searchEntity.extraWhereClause();
        }

        if(queryIdx > 0){
            expressions = " where " + expressions;
        }

        return prefix + expressions + ((!getOrderByDisabled() && (searchEntity.orderBy() != null) && searchEntity.orderBy().trim().length() > 0) ? SPACE+ "order by " + searchEntity.orderBy() : "") ;
    }
  
    public Map<String, Object> getAliases() {
        return aliases;
    }
    
    /**
     * validateRanges clears and refills whatever map is set here.
     */
    public void setAliases(Map<String, Object> aliases) {
        this.aliases = aliases;
    }
    
    /**
     * Rebuilds first; the result holds field conditions only, without the annotation's extra where
     * clause.
     */
    public String getWhereClause(){
        
        getQuery();      
        
        return (this.expressions != null && !this.expressions.trim().equals("")) ? " WHERE " + this.expressions : "";
    }
    
    public String getFromClause(){
        
        getQuery();      
        
        return (this.fromClause != null && !this.fromClause.trim().equals("")) ? " FROM " + this.fromClause : "";
    }

    public Map<String, Object> getBindingMap() {
        return bindingMap;
    } 
    
    public Boolean getExtraFromClauseDisabled() {
        return extraFromClauseDisabled;
    }
    
    public void setExtraFromClauseDisabled(Boolean extraFromClauseDisabled) {
        this.extraFromClauseDisabled = extraFromClauseDisabled;
    }
    
    public Boolean getOrderByDisabled() {
        return orderByDisabled;
    }
    
    public void setOrderByDisabled(Boolean orderByDisabled) {
        this.orderByDisabled = orderByDisabled;
    }
    
    public String getOrderByClause() {
        return orderByClause;
    }
    
    public String getSelectClause() {
        return selectClause;
    }
    
    /**
     * The next getQuery overwrites this from the annotation, and the query text never reads it.
     */
    public void setSelectClause(String selectClause) {
        this.selectClause = selectClause;
    }
    
    public String getExtraWhereClause() {
        return extraWhereClause;
    }
    
    public void setExtraWhereClause(String extraWhereClause) {
        this.extraWhereClause = extraWhereClause;
    }
    
    public String getExtraFromClause() {
        return extraFromClause;
    }
    
    public void setExtraFromClause(String extraFromClause) {
        this.extraFromClause = extraFromClause;
    }
}
