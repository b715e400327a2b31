package com.velnerel.wochu.beans.newadd;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Answer of the shipping-areas list call: {"hasError":false,"errorCode":"","errorMessage":"",
 * "data":[...]}. data is a tree of regions: provinces (DataEntity), their cities and the cities'
 * districts (ChildrenEntity). A level without sub-regions has a null or empty children list.
 */
public class ListShippingAreasBean {

    private boolean hasError;
    private String errorCode;
    private String errorMessage;
    private List<DataEntity> data;

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A first-level region (province). It is handed to the region picker as an item of its first
     * column, which shows getPickerViewText(), the region name.
     */
    public static class DataEntity implements IPickerViewData {

        private String name;
        private List<ChildrenEntity> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenEntity> children) {
            this.children = children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    /**
     * A sub-region: a city under a province, or a district under a city.
     */
    public static class ChildrenEntity implements IPickerViewData {

        private String name;
        private List<ChildrenEntity> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenEntity> children) {
            this.children = children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
