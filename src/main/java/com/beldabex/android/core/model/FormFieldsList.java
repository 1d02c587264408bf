/*
 * Holds a form definition that Gson reads from JSON: the form_fields array becomes a list of
 * FormFieldsDetails, and each of those may carry a list of Choices and a free-form options map.
 * Each member is bound to its JSON key through @SerializedName. @Expose only has an effect when
 * the Gson instance is built with excludeFieldsWithoutExposeAnnotation. The classes hold no logic
 * beyond getters, setters and toString, so reading code walks from FormFieldsList to each field
 * and then to that field's choices.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class FormFieldsList {

    @SerializedName("form_fields")
    @Expose
    private List<FormFieldsDetails> formFieldsDetailsList;

    public List<FormFieldsDetails> getFormFieldsDetailsList() {
        return formFieldsDetailsList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setFormFieldsDetailsList(List<FormFieldsDetails> formFieldsDetailsList) {
        this.formFieldsDetailsList = formFieldsDetailsList;
    }

    @Override
    public String toString() {
        return "FormFieldsList{" +
                "formFieldsDetailsList=" + formFieldsDetailsList +
                '}';
    }

    /**
     * One form field; its Integer and String members stay null when their key is missing, while
     * the two boolean members fall back to false.
     */
    public static class FormFieldsDetails {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Primitive, so a missing custom key reads as false and cannot be told apart from an
         * explicit false; required below behaves the same way.
         */
        @SerializedName("custom")
        @Expose
        private boolean custom;

        @SerializedName("input_type")
        @Expose
        private String inputType;

        /**
         * Integer, so unboxing it into an int when parent_id is absent throws
         * NullPointerException.
         */
        @SerializedName("parent_id")
        @Expose
        private Integer parentId;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("is_required")
        @Expose
        private boolean required;

        @SerializedName("choices")
        @Expose
        private List<Choices> choicesList;

        @SerializedName("placeholder")
        @Expose
        private String placeholder;

        /**
         * Gson fills this Map according to each JSON value's kind: objects become maps, arrays
         * become lists and numbers become Double. An option sent as 5 therefore comes back as 5.0
         * and must be cast to match.
         */
        @SerializedName("field_options")
        @Expose
        private Map<String, Object> fieldOptionList;

        @SerializedName("label")
        @Expose
        private String label;

        public List<Choices> getChoicesList() {
            return choicesList;
        }

        public String getDescription() {
            return description;
        }

        public Map<String, Object> getFieldOptionList() {
            return fieldOptionList;
        }

        public Integer getId() {
            return id;
        }

        public String getInputType() {
            return inputType;
        }

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public boolean isCustom() {
            return custom;
        }

        public boolean isRequired() {
            return required;
        }

        public void setChoicesList(List<Choices> choicesList) {
            this.choicesList = choicesList;
        }

        public void setCustom(boolean custom) {
            this.custom = custom;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFieldOptionList(Map<String, Object> fieldOptionList) {
            this.fieldOptionList = fieldOptionList;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        /**
         * Prints every member, including the whole choices list and the options map through their
         * own toString, so one field can produce a long log line.
         */
        @Override
        public String toString() {
            return "FormFieldsDetails{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", custom=" + custom +
                    ", inputType='" + inputType + '\'' +
                    ", parentId=" + parentId +
                    ", description='" + description + '\'' +
                    ", required=" + required +
                    ", choicesList=" + choicesList +
                    ", placeholder='" + placeholder + '\'' +
                    ", fieldOptionList=" + fieldOptionList +
                    ", label='" + label + '\'' +
                    '}';
        }


        /**
         * One selectable option of a field; id, name and value are each optional in the JSON and
         * stay null when absent.
         */
        public static class Choices {

            @SerializedName("id")
            @Expose
            private Integer id;

            @SerializedName("name")
            @Expose
            private String name;

            @SerializedName("value")
            @Expose
            private String value;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * The log labels differ from the field names: optionId shows id, optionValue shows
             * value unquoted, and optionTitle shows name.
             */
            @Override
            public String toString() {
                return "Choices{" +
                        "optionId=" + id +
                        ", optionValue=" + value +
                        ", optionTitle='" + name + '\'' +
                        '}';
            }
        }
    }
}
