/*
 * Nested bean tree for a location list. An Address holds LocationBeans, each LocationBean wraps
 * one CountryRegionBean, and that region has a name, a code and a list of StateBeans. Each state
 * has a name, a code and a City list typed as plain Object. Bean supplies the shared Name/Code
 * pair, and CityBean extends it with a list of Regions. None of the classes validate or copy
 * anything, so the getters hand back the same lists that were set.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class Address {

    /**
     * The capitalised field names are kept as they stand. Renaming one changes the key that any
     * field-name-based JSON mapper would look for.
     */
    private List<LocationBean> Location;

    public List<LocationBean> getLocation() {
        return Location;
    }

    public void setLocation(List<LocationBean> Location) {
        this.Location = Location;
    }

    public static class LocationBean {

        private CountryRegionBean CountryRegion;

        public CountryRegionBean getCountryRegion() {
            return CountryRegion;
        }

        public void setCountryRegion(CountryRegionBean CountryRegion) {
            this.CountryRegion = CountryRegion;
        }

        public static class CountryRegionBean {

            private String Name;
            private String Code;
            private List<StateBean> State;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public List<StateBean> getState() {
                return State;
            }

            public void setState(List<StateBean> State) {
                this.State = State;
            }

            public static class StateBean {

                private String Name;
                private String Code;
                /**
                 * City is typed as List<Object>, not List<CityBean>, so its elements carry no
                 * CityBean type. Callers must check or convert each element before using it as a
                 * CityBean.
                 */
                private List<Object> City;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getCode() {
                    return Code;
                }

                public void setCode(String Code) {
                    this.Code = Code;
                }

                public List<Object> getCity() {
                    return City;
                }

                public void setCity(List<Object> City) {
                    this.City = City;
                }

                /**
                 * CityBean inherits Name and Code from Bean and adds only the Region list.
                 */
                public static class CityBean extends Bean {


                    private List<Region> Region;

                    public List<Region> getRegion() {
                        return Region;
                    }

                    /**
                     * The lower-case parameter leaves the field name Region unshadowed, so the
                     * assignment needs no this prefix.
                     */
                    public void setRegion(List<Region> region) {
                        Region = region;
                    }

                    /**
                     * Leaf of the tree: just a name and a code, with no further nesting.
                     */
                    public static class Region {

                        private String Name;
                        private String Code;

                        public String getName() {
                            return Name;
                        }

                        public void setName(String Name) {
                            this.Name = Name;
                        }

                        public String getCode() {
                            return Code;
                        }

                        public void setCode(String Code) {
                            this.Code = Code;
                        }
                    }
                }

                /**
                 * Shared base that holds the Name/Code pair; CityBean reuses it rather than
                 * declaring its own.
                 */
                public static class Bean {
                    private String Name;
                    private String Code;

                    public String getName() {
                        return Name;
                    }

                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public String getCode() {
                        return Code;
                    }

                    public void setCode(String Code) {
                        this.Code = Code;
                    }
                }
            }
        }
    }
}
