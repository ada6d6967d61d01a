/*
 * Support-library fragment whose setData and setBg hooks have empty bodies.
 */
package com.solvito.tiku.fragment;

import android.support.v4.app.Fragment;

public class MyFragment extends Fragment{
    
    public void setData()
    {
        
    }
    
    public void setBg()
    {
        
    }

}
