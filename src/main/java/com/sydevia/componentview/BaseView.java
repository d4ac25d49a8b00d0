package com.sydevia.componentview;

public class BaseView {

}
