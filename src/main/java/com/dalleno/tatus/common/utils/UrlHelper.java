/*
 * Builds relative API paths from a module name. Query paths take the form
 * "qry/<operation>/<module>", and entity paths put the action in the query string, so
 * entUpdate("user") gives "ent/user?update". No encoding is applied to module, so it goes into the
 * path exactly as given.
 */
package com.dalleno.tatus.common.utils;

public class UrlHelper {
    /**
     * 查询scalar api地址
     */
    public static String sqlScalar(String module){
        return "qry/scalar/"+module;
    }

    public static String sqlAll(String module){
        return "qry/all/"+module;
    }

    public static String sqlPage(String module){
        return "qry/page/"+module;
    }
    public static String sqlExec(String module){
        return "qry/exec/"+module;
    }

    public static String sqlAdd(String module){
        return "qry/add/"+module;
    }
    public static String sqlTree(String module){
        return "qry/tree/"+module;
    }
    public static String sqlRow(String module){
        return "qry/row/"+module;
    }

    public static String entAdd(String module){
        return "ent/"+module+"?add";
    }
    public static String entUpdate(String module){
        return "ent/"+module+"?update";
    }
    public static String entInfo(String module){
        return "ent/"+module+"?info";
    }
    public static String entDel(String module){
        return "ent/"+module+"?delete";
    }

    public static String entEnable(String module){
        return "ent/"+module+"?enable";
    }
}
