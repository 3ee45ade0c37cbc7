/*
 * Reads and writes area rows through SQLiteDALArea; this class only builds the condition strings.
 * Query conditions begin with AND, while the update condition is a bare clause. Provinces are
 * level 1 rows, and their children are level 2 rows whose parent_id is the province id. Names are
 * escaped before they are quoted into the SQL.
 */
package com.normetia.live.services.business;

import android.content.Context;

import com.normetia.live.dal.SQLiteDALArea;
import com.normetia.live.entities.Area;
import com.normetia.live.utils.Utility;

import java.util.List;

public class BusinessArea extends BusinessBase{
	
	private SQLiteDALArea mSqLiteDALArea;
	public BusinessArea(Context pContext) {
		super(pContext);
		mSqLiteDALArea = new SQLiteDALArea(pContext);
	}
	
	public boolean insertArea(Area pInfo) {
        boolean _result = mSqLiteDALArea.insertArea(pInfo);
        return _result;
    }
    
    public boolean updateAreaByID(Area pArea) {
        String _condition = " id = " + pArea.getId();
        boolean _result = mSqLiteDALArea.updateArea(_condition, pArea);
        return _result;
    }
    
    public List<Area> getAreaList(String pCondition) {
        return mSqLiteDALArea.getArea(pCondition);
    }
    
    public Area getAreaByID(String pAreaID) {
        List<Area> _List = mSqLiteDALArea.getArea(" and id = " + pAreaID);
        // Returns null both when no row matches and when more than one row does.
        return _List.size() == 1 ? _List.get(0) : null;
    }

    public List<Area> getListAllProvinceArea() {
    	String _condition = " AND level = 1 ";
        return getAreaList (_condition);
    }
    
    public List<Area> getListAreaByProvinceId(Integer provinceId) {
        String _condition = " AND level = 2 and parent_id = " + provinceId;
        return getAreaList(_condition);
    }
    
    public Area getAreaByAreaName(String areaName) {
        String _condition = " AND name='" + escapeSqlString(areaName) + "'";
        List<Area> listAreas = getAreaList (_condition);
        // Returns the first match when several areas share the name, and null when none match.
        return !Utility.isEmpty(listAreas) ? listAreas.get(0) : null;
    }

    public List<Area> getListAreaByAreaNameSearch(String areaName) {
        String _condition = " AND level = 2 ";

        // A null or empty name skips the LIKE filter, so every level 2 area is returned.
        if(!Utility.isEmpty(areaName)) {
            _condition += " AND name like '%" + escapeSqlString(areaName) + "%'";
        }

        return getAreaList(_condition);
    }

    // 单引号转义，使参数保持在 SQL 字符串字面量内
    private static String escapeSqlString(String value) {
        // For example, O'Hara becomes O''Hara; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

}
