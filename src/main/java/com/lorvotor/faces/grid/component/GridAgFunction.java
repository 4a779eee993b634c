package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.model.DataModel;

/**
 * Grid's aggregate function - supports "average", "count", "max", "min" and
 * "sum" aggregate functions. Should be added to the "summaries" facet of a 
 * grid column (ig:gridColumn).
 * <p>
 * 
 * <b>Family:</b> com.lorvotor.faces.grid.GridAgFunction <br/>
 * <b>Renderer Type:</b> com.lorvotor.faces.grid.GridAgFunctionRenderer <br/>
 * <b>Component Type:</b> com.lorvotor.faces.grid.GridAgFunction <br/>
 */
public class GridAgFunction extends UnifiedComponentBase implements ValueHolder {

    /** The component's family. */
    public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridAgFunction";
    
    /** The component's type. */
    public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.GridAgFunction";
    
    /** The component's renderer type. */
    public static String RENDERER_TYPE = "com.lorvotor.faces.grid.GridAgFunctionRenderer";
    
    
    // Aggregate function names, as used in the view
    private static final String AG_FUNCTION_AVERAGE = "average";
    private static final String AG_FUNCTION_COUNT = "count";
    private static final String AG_FUNCTION_MAX = "max";
    private static final String AG_FUNCTION_MIN = "min";
    private static final String AG_FUNCTION_SUM = "sum";
    
    // Aggregate function internal representation:
    private static final int AG_FUNC_UNKNOWN = -1;
    private static final int AG_FUNC_AVERAGE = 0;
    private static final int AG_FUNC_COUNT = 1;
    private static final int AG_FUNC_MAX = 2;
    private static final int AG_FUNC_MIN = 3;
    private static final int AG_FUNC_SUM = 4;    
    
    // Value returned when the aggregate function cannot be computed
    private static final String ERROR_OUTPUT = "N/A";
    

    /**
     * The current converter, null if none.
     */
    private Converter converter = null;

    
    private String type = null;
    private String applyOn = null;
    
    /**
     * Creates the control with the default renderer type.
     */
    public GridAgFunction() {
        setRendererType(RENDERER_TYPE); 
    }
    
    
    /**
     * Gets the component's family
     */
    public String getFamily() {
        return COMPONENT_FAMILY;
    }       
    

    /*
     * Gets the aggregate function type. Supported types are "average", "count",
     * "max", "min" and "sum". Default is "sum".
     */
    public String getType() {        
        // When no local value and no "type" binding is set, this falls back to "sum".
        return DataBindingHelper.getBoundProperty(getFacesContext(), type, 
                getUnifiedValueExpression("type"),              
                AG_FUNCTION_SUM);
    }
    
    
    /**
     * Sets the aggregate function. Supported aggregate functions are "average", "count",
     * "max", "min" and "sum". Default is "sum".
     * @param type The aggregate function to set. 
     */
    public void setType(String type) {
        this.type = type;
    }
            
    
    /**
     * Gets the name of the column the values of which the aggregate function should be applied to.
     * @return The name of the column the values of which the aggregate function should be applied to.
     */
    public String getApplyOn() {
        return DataBindingHelper.getBoundProperty(getFacesContext(), applyOn,
            getUnifiedValueExpression("applyOn"));
    }
    
    
    /**
     * Sets the name of the column the values of which the aggregate function should be applied to.
     * @param applyOn The name of the column the values of which the aggregate function should be applied to.
     */
    public void setApplyOn(String applyOn){
        this.applyOn = applyOn;
    }    
    
    
    /**
     * Reconstitutes the component from the saved state
     *
     * @param context The JSF context
     * @param state The state to restore
     */
    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[])state;
        
        /* restore base states */
        super.restoreState(context, values[0]);
        // The converter is restored through restoreAttachedState because it was stored with
        // saveAttachedState, not as a plain object.
        converter = (Converter)restoreAttachedState(context, values[1]);
        this.type = (String)values[2];
        this.applyOn =(String)values[3]; 
    }
    
    
    /**
     * Saves the state of the component 
     * 
     * @param context The JSF context
     */
    public Object saveState(FacesContext context) {
        // Slot order here must match the indices read in restoreState: base state, converter,
        // type, applyOn.
        Object values[] = new Object[4];
        
        /* save derived states */
        values[0] = super.saveState(context);
        values[1] = saveAttachedState(context, converter);
        
        values[2] = this.type;
        values[3] = this.applyOn;
    
        
        return values;
    }

    /**
     * Matching is exact and case-sensitive, so "Sum" or "SUM" maps to AG_FUNC_UNKNOWN and the
     * value becomes "N/A". A null type also maps to unknown.
     */
    private int getFunctionTypeAsInt(String functionType){
        //Makes sure that the internal representation (int) matches the view representation - String
        int result = AG_FUNC_UNKNOWN;
        
        if (functionType != null){
            if (functionType.equals(AG_FUNCTION_AVERAGE)){
                result = AG_FUNC_AVERAGE;
            }
            else if (functionType.equals(AG_FUNCTION_COUNT)){
                result = AG_FUNC_COUNT;
            }
            else if (functionType.equals(AG_FUNCTION_MAX)){
                result = AG_FUNC_MAX;
            }
            else if (functionType.equals(AG_FUNCTION_MIN)){
                result = AG_FUNC_MIN;
            }
            else if (functionType.equals(AG_FUNCTION_SUM)){
                result = AG_FUNC_SUM;
            }       
        }   
        
        return result;   
    }
    
    
    /*
     * Which is the grid view that contains this aggregate function.
     * 
     */
    public GridView getParentGridView(){        
        // Finds the nearest enclosing GridView, so inside nested views the innermost one supplies
        // the data. Returns null when none is found.
        UIComponent parent = getParent();
        
        while (parent != null){
            if (parent instanceof GridView){
                return (GridView)parent;
            }
            
            parent = parent.getParent();
        }        
        
        return null;
    }    
    
    
    
    /*
     * Reads the value of a field of an object that represents a row or an item by introspection.
     * The getter for the field must be public, of course.
     *  
     */
    private Object getColumnFromRow(Object rowItem, 
            String columnName){
        try {
            Class<?> rowItemClass = rowItem.getClass();
            // Property names follow JavaBeans rules, so applyOn "unitPrice" matches a
            // getUnitPrice() getter. Only the first matching descriptor is read.
            BeanInfo beanInfo = Introspector.getBeanInfo(rowItemClass, Introspector.USE_ALL_BEANINFO);
            PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
            for (int i=0; i<pds.length; i++){
                
                if (pds[i].getName().equals(columnName)){
                    Method getMethod = pds[i].getReadMethod();
                    return getMethod.invoke(rowItem, (Object[])null);
                }
            }       
        }
        catch(Exception e){   
            e.printStackTrace();
            return null;
        }          
         
        return null;
    }
    
    
    
    
    

    private BigInteger agCompareBigInteger(BigInteger oldValue, Object newValue, 
                int howToCompare){
        BigInteger result = null;
        BigInteger newValueBigInteger = null;
        
            
        if (newValue instanceof BigInteger){
            newValueBigInteger = (BigInteger)newValue;
        }
        else {
            // newValue is expected to be an integral Number whose toString is plain digits.
            newValueBigInteger = new BigInteger(newValue.toString());
        }            


        if (howToCompare == AG_FUNC_MIN){
            result = oldValue.min(newValueBigInteger);
        }
        else if (howToCompare == AG_FUNC_MAX){
            result = oldValue.max(newValueBigInteger);
        }
        
        return result;
    }
    
    
    
    private BigDecimal agCompareBigDecimal(BigDecimal oldValue, Object newValue, 
            int howToCompare){
        BigDecimal result = null;
        BigDecimal newValueBigDecimal = null;
        
        if (newValue instanceof BigDecimal){
            newValueBigDecimal = (BigDecimal)newValue;
        }
        else if (newValue instanceof BigInteger){
            newValueBigDecimal = new BigDecimal((BigInteger)newValue); 
        }
        else {
            Number newNumber = (Number)newValue;
            // Non-big numbers are compared through their decimal text, so a Double 0.1 is 0.1.
            newValueBigDecimal = new BigDecimal(newNumber.toString());
        }

        if (howToCompare == AG_FUNC_MIN){
            result = oldValue.min(newValueBigDecimal);
        }
        else if (howToCompare == AG_FUNC_MAX){
            result = oldValue.max(newValueBigDecimal);
        }
        
        return result;
    }    
    
    
    
    /**
     * Calculate the value of the aggregate function and return the result as an object
     * @return The result from the 'reduce' operation as an object.
     */
    public Object getAgFunctionValue(){        
        
        // Every error case below returns the "N/A" string instead of throwing, so callers get a
        // String or a computed value from this method.
        int funcTypeInt = getFunctionTypeAsInt(getType());
        
        
        // Validate that we know the function type used...
        if (funcTypeInt == AG_FUNC_UNKNOWN){
            return ERROR_OUTPUT;
        }
        
        
        // Which is the column?
        String applyOn = getApplyOn();
    
        if ((applyOn == null) || (applyOn.length() == 0)) {
            return ERROR_OUTPUT;
        }        
        
        
        // Which is the grid view?
        GridView gridView = this.getParentGridView();
        if (gridView == null) {
            return ERROR_OUTPUT;
        }
        
        
        // Obtain data source:
        DataModel dataModel = gridView.getDataSource();
        if (dataModel == null) {
            return ERROR_OUTPUT;
        }
        
        
        
        BigInteger count = BigInteger.ZERO;
        Date resultDate = null;
        BigInteger resultBigInteger = null;    
        BigDecimal resultBigDecimal = null;
        
        
        // 
        // Main loop to aggregate the function:
        //              
        dataModel.setRowIndex(0);
        while (dataModel.isRowAvailable()) {
            
            Object rowItem = dataModel.getRowData();
                    
            // A value is null when the row has no readable property with this name or reading it
            // threw.
            Object valueAsObject = getColumnFromRow(rowItem, applyOn);
                       
            // Count every item with a non-empty value, whatever its type
            if (valueAsObject != null){
                // Dates and non-numeric values are counted too, even though they take no part in
                // average or sum.
                if (valueAsObject.toString().length() > 0){
                    count = count.add(BigInteger.ONE);
                }
            }
            
            
            
            // Dates count only toward min and max. For average and sum they are counted but not
            // accumulated.
            if (valueAsObject instanceof Date){
                // only min and max apply to dates:


                if (funcTypeInt == AG_FUNC_MIN){
                    if (resultDate == null){
                        resultDate = (Date)valueAsObject;                                                                   
                    }
                    else {
                        // Only a strictly earlier date replaces the current minimum, so for equal
                        // dates the first one found is kept.
                        if (resultDate.after((Date)valueAsObject)){
                            resultDate = (Date)valueAsObject;
                        }
                    }
                }
                else if (funcTypeInt == AG_FUNC_MAX){
                    if (resultDate == null){
                        resultDate = (Date)valueAsObject;                                                                   
                    }
                    else {
                        if (resultDate.before(((Date)valueAsObject))){
                            resultDate = (Date)valueAsObject;
                        }
                    }
                }
                // NOTE!!
                // Avg and sum cannot be applied on a DateTime!                   
            }
            else if (valueAsObject instanceof Number){
        
                Number valueAsNumber = null;
                
                // Integral numbers are accumulated as BigInteger, all others as BigDecimal
                switch(funcTypeInt) {
                    
                    case AG_FUNC_AVERAGE:
                    case AG_FUNC_SUM:{
                        
                        // Once any Float, Double or BigDecimal value has been seen,
                        // resultBigDecimal is non-null and every later value takes this branch,
                        // even integral ones. Example: Integer 3 and Long 4 sum to BigInteger 7,
                        // then Double 0.5 promotes the total to BigDecimal 7 and adds 0.5, giving
                        // 7.5.
                        if ((resultBigDecimal != null) || 
                                (valueAsObject instanceof Float)||
                                (valueAsObject instanceof Double)||
                                (valueAsObject instanceof BigDecimal)){
                            
                            if (resultBigDecimal == null){
                                // We were using Integers, then Floats, Doubles or BigDecimals
                                // suddenly appeared (this way now resultBigDecimal is not null. 
                                // Copy the Integers to the resultBigDecimal
                                if (resultBigInteger != null){
                                    resultBigDecimal = new BigDecimal(resultBigInteger);
                                }
                                else {
                                    // set the resultBigDecimal to 0
                                    resultBigDecimal = new BigDecimal(0);
                                }
                            }
                            
                            // Now add the valueAsObject to the resultBigDecimal
                            if (valueAsObject instanceof BigDecimal){
                                resultBigDecimal = resultBigDecimal.add((BigDecimal)valueAsObject);
                            }
                            else if (valueAsObject instanceof BigInteger){
                                BigDecimal valueAsBigDecimal = new BigDecimal((BigInteger)valueAsObject);
                                resultBigDecimal = resultBigDecimal.add(valueAsBigDecimal);
                            }
                            else {                              
                                valueAsNumber = (Number)valueAsObject;
                                // The value's decimal text is added, so a Double 0.1 adds 0.1.
                                resultBigDecimal = resultBigDecimal.add(new BigDecimal(
                                            valueAsNumber.toString()));
                            }
                        }
                        else {
                            // If we have any resultBigInteger - use that
                            if (resultBigInteger == null){
                                resultBigInteger = BigInteger.ZERO;
                            }

                            if (valueAsObject instanceof BigInteger){                                
                                resultBigInteger = resultBigInteger.add((BigInteger)valueAsObject);
                            }
                            else {
                                // This relies on the value's toString printing plain integer
                                // digits, as Integer, Long, Short and Byte do, e.g. "42".
                                resultBigInteger = resultBigInteger.add(new BigInteger(
                                            valueAsObject.toString()));
                            }
                        }
                        
                    }break;                               
                    case AG_FUNC_MIN:
                    case AG_FUNC_MAX:{
                        // The same promotion rule as for sum applies. Example for min: integral
                        // values 9 and 7 give BigInteger 7, then Double 2.5 promotes 7 to
                        // BigDecimal and the comparison yields 2.5.
                        if ((resultBigDecimal != null) || 
                                (valueAsObject instanceof Float)||
                                (valueAsObject instanceof Double)||
                                (valueAsObject instanceof BigDecimal)){
                            if (resultBigDecimal == null){
                                // We were using Integers, then Floats, Doubles or BigDecimals
                                // suddenly appeared (this way now resultBigDecimal is not null. 
                                // Copy the Integers to the resultBigDecimal
                                if (resultBigInteger != null){
                                    resultBigDecimal = new BigDecimal(resultBigInteger);
                                }                                
                                else {  // whatever has appeared is our first value                                    
                                    if (valueAsObject instanceof BigDecimal){
                                        resultBigDecimal = ((BigDecimal)valueAsObject);
                                    }
                                    else if (valueAsObject instanceof BigInteger){                                        
                                        resultBigDecimal = new BigDecimal((BigInteger)valueAsObject);
                                    }
                                    else {
                                        valueAsNumber = (Number)valueAsObject;
                                        resultBigDecimal = new BigDecimal(valueAsNumber.toString());                                        
                                    }
                                }
                            }
                       
                            // When this is the first value, resultBigDecimal was just set from it,
                            // so comparing it with itself leaves it unchanged.
                            resultBigDecimal = agCompareBigDecimal(resultBigDecimal, 
                                   valueAsObject, funcTypeInt);                                                        
                        }
                        else {
                            // If we have any resultBigInteger - use that
                            
                            if (resultBigInteger == null){
                                // whatever has appeared is our first value                                    
                                if (valueAsObject instanceof BigInteger){
                                    resultBigInteger = ((BigInteger)valueAsObject);
                                }                                        
                                else {
                                    resultBigInteger = new BigInteger(valueAsObject.toString());
                                }                                
                            }
                            else {
                                resultBigInteger = agCompareBigInteger(resultBigInteger, 
                                        valueAsObject, funcTypeInt);
                            }
                        }                       
                                                    
                    }break; 
                }                
                
            } // if (valueAsObject instanceof Number)                                
            
            
            
            // The model is advanced through its own current index, so it must not be repositioned
            // during the loop.
            dataModel.setRowIndex(dataModel.getRowIndex() + 1);  // next  
        }           
        
        
        
                
        // if count --> number of items with a non-empty value
        if (funcTypeInt == AG_FUNC_COUNT){                
            // Count is returned as a BigInteger, and is 0 for an empty data source.
            return count;
        }            
        
        // if avg
        if (funcTypeInt == AG_FUNC_AVERAGE) {
            
            if (resultBigDecimal == null){
                if (resultBigInteger != null){
                    resultBigDecimal = new BigDecimal(resultBigInteger);
                }
            }
                    
            if (resultBigDecimal != null) {                    
                // Count includes every non-empty value of the column, not only the numbers. It is
                // at least 1 whenever a sum exists, because each accumulated number was also
                // counted.
                BigDecimal divisor = new BigDecimal(count);
                // The result is kept to 10 decimal places, rounding half up. Example: a sum of 10
                // over a count of 3 gives 3.3333333333.
                return resultBigDecimal.divide(divisor,10,BigDecimal.ROUND_HALF_UP);
            }                    
        }
        
        
        
        if (funcTypeInt== AG_FUNC_SUM) { 
            
            // If any value was a Float, Double or BigDecimal, the sum is a BigDecimal. Otherwise
            // it is a BigInteger.
            if (resultBigDecimal != null) {                    
                return resultBigDecimal;
            }
            else if (resultBigInteger != null){
                return resultBigInteger;
            }
            
        } 
        
        
        
        
        if ((funcTypeInt == AG_FUNC_MIN) || (funcTypeInt == AG_FUNC_MAX)){
            
            // If both dates and numbers occurred in the column, the date result is returned and
            // the numeric one is ignored.
            if (resultDate != null){
                return resultDate;
            }
            else if (resultBigDecimal != null){
                return resultBigDecimal;
            }
            else if (resultBigInteger != null){
                return resultBigInteger;
            }
            
        }        
          
                
        
        // default retval:
        return ERROR_OUTPUT;                      
    }
    
        
    /**
     * {@inheritDoc}
     */
    public Converter getConverter() {
        return converter;
    }

    /**
     * {@inheritDoc}
     */
    public Object getLocalValue() {
        // The value is always computed from the rows, so there is no local value to report.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue() {
        Object result = getAgFunctionValue();
        if( converter != null )
        {
        	// a DateTimeConverter is only applied to Date results
        	if( converter instanceof DateTimeConverter )
            {
                // A DateTimeConverter is skipped for numbers and for the "N/A" string, which are
                // returned unconverted.
                if( result instanceof Date )
                {
                	return converter.getAsString(getFacesContext(), this, result);
                }
                return result;
            }
        	
            // Any other converter receives every result, including BigInteger, BigDecimal and the
            // "N/A" string.
            return converter.getAsString(getFacesContext(), this, result);
        }
        return result;
    } 
    
    /**
     * {@inheritDoc}
     */
    public void setConverter(javax.faces.convert.Converter converter) {
        this.converter = converter;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(Object value) {
        
    } 

    
}
