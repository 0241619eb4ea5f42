/*
 * Declares the app's local persistence operations for search history, province codes, categories,
 * item descriptions and brands. The loads that take a parentId return the entries whose parent
 * matches it. SqliteLocalStore implements each operation by calling a per-table DAO.
 */
package com.calrilin.shangcheng.db;

import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.bean.PrivinceCode;
import com.calrilin.shangcheng.bean.SearchTag;

import java.util.List;

public interface LocalStore {
    void close();

    void saveSearchTag(String keyword);
    List<SearchTag> loadSearchTags();
    void clearSearchTags();

    List<PrivinceCode> loadPrivinceCodes();
    void savePrivinceCodes(List<PrivinceCode> privinceCodes);

    List<Category> loadChildCategories(String parentId);
    void saveCategories(List<Category> categories);
    List<Category> loadCategories();

    List<ItemDesc> loadChildItemDescs(String parentId);
    void saveItemDescs(List<ItemDesc> itemDescs);
    List<ItemDesc> loadItemDescs();

    void saveBrands(List<Brand> brands);
    List<Brand> loadBrands();
}
