/*
 * Shows one car-filter panel at a time (brand, category, a four-level car model drill-down, or the
 * product content) inside an activity or fragment. getStep creates each panel lazily once per key,
 * caches it, and on every fetch pushes in title visibility, the panel listener, the fragment and
 * the current search copy. The show and open methods fetch a panel, hand it the item picked in the
 * previous level where there is one, and make it current through switchTo. Panels report "back"
 * through stepCallback, which returns to the content panel or the level above. After release() the
 * navigator cannot be used again.
 */
package com.calrilin.shangcheng.filter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.bean.ProductSearch;
import com.calrilin.shangcheng.filter2.BasePanel;
import com.calrilin.shangcheng.filter2.BrandPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailChildPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailLastPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailPanel;
import com.calrilin.shangcheng.filter2.CarModelPanel;
import com.calrilin.shangcheng.filter2.CarModelSubPanel;
import com.calrilin.shangcheng.filter2.CategoryPanel;
import com.calrilin.shangcheng.filter2.ProductFilterPanel;

import java.util.LinkedHashMap;
import java.util.Map;

public class CarSelectNavigator {

    /**
     * Private copy made by setSearch; null until setSearch gets a non-null search.
     */
    private ProductSearch searchCriteria;
    private Activity activity;
    private Fragment fragment;
    /**
     * Panel now on screen; null until the first switch, so showCurrentStep and startCurrentStep
     * must not run before one.
     */
    private BasePanel currentStep;

    /**
     * Passed to setTitleVisible on every fetch; nothing in this class changes it from true.
     */
    private boolean showAll = true;
    /**
     * When set, takes over "back" from the CarModelSubPanel level instead of showCarModel.
     */
    public OnStepChangeListener stepListener;
    protected StepListener panelListener;
    /**
     * Cache of created panels by key; insertion order is the order release() walks them.
     */
    private Map<String,BasePanel> steps = new LinkedHashMap<>();

    public CarSelectNavigator(Activity activity) {
        this.activity = activity;
    }

    public CarSelectNavigator(Fragment fragment) {
        // The activity is read once here, so the fragment should already be attached when this
        // runs.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    private CarSelectNavigator showCurrentStep() {
        currentStep.show();
        return this;
    }

    public CarSelectNavigator startCurrentStep() {
        currentStep.loadData();
        return this;
    }

    /**
     * Leaves currentStep set, so a later startCurrentStep reloads the same panel.
     */
    public void pauseCurrentStep() {
        if(currentStep != null) {
            currentStep.hide();
        }
    }

    /**
     * The old panel is hidden before being replaced, so two panels are never left showing.
     */
    private CarSelectNavigator switchTo(BasePanel panel) {
        if(currentStep != null) {
            currentStep.hide();
        }
        currentStep = panel;
        currentStep.show();
        panel.loadData();
        return this;
    }

    /**
     * Keys must match exactly; an unknown key returns null. After
     * release() steps is null and this throws.
     */
    public BasePanel getStep(String step) {
        // A null key throws here, since a switch on a null String fails.
        switch (step) {
            case "BRAND": {
                // Each key builds its panel at most once; later calls reuse it, so its loaded data
                // and item survive switching away.
                if (steps.get(step) == null) {
                    steps.put(step, new BrandPanel(activity));
                    // Wiring stepCallback here makes every panel's "back" go through this
                    // navigator.
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CONTENT": {
                if (steps.get(step) == null) {
                    steps.put(step, new ProductFilterPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CATEGORY": {
                if (steps.get(step) == null) {
                    steps.put(step, new CategoryPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CAR_MODEL": {
                if (steps.get(step) == null) {
                    steps.put(step, new CarModelPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CAR_MODEL_SUB": {
                if (steps.get(step) == null) {
                    steps.put(step, new CarModelSubPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CAR_MODEL_DETAIL": {
                if (steps.get(step) == null) {
                    steps.put(step, new CarModelDetailPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CAR_MODEL_DETAIL_CHILD": {
                if (steps.get(step) == null) {
                    steps.put(step, new CarModelDetailChildPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
            case "CAR_MODEL_DETAIL_LAST": {
                if (steps.get(step) == null) {
                    steps.put(step, new CarModelDetailLastPanel(activity));
                    steps.get(step).setStepChangeListener(stepCallback);
                }
                break;
            }
        }
        // Runs on every call, not only on creation, so later setSearch or setPanelListener values
        // reach a cached panel the next time it is fetched.
        BasePanel bp = steps.get(step);
        if (bp != null) {
            bp.setTitleVisible(showAll);
            bp.setPanelListener(panelListener);
            bp.setFragment(fragment);
            bp.setSearch(searchCriteria);
        }
        // Still null for an unrecognised key.
        return steps.get(step);
    }

    public void showCategory() {
        // Data is loaded only by switchTo; unlike the brand and model steps, startCurrentStep is
        // not called.
        switchTo(getStep("CATEGORY")).showCurrentStep();
    }

    public void showBrand() {
        switchTo(getStep("BRAND")).showCurrentStep().startCurrentStep();
    }

    public void resumeBrand() {
        // Reloads the brand panel without showing it or making it current.
        getStep("BRAND").loadData();
    }

    public void showCarModel() {
        switchTo(getStep("CAR_MODEL")).showCurrentStep().startCurrentStep();
    }

    public void openModelStep(CarModelPanel modelPanel) {
        // The item is set before switchTo so the panel's loadData already sees the chosen model.
        BasePanel modelSubPanel = getStep("CAR_MODEL_SUB");
        modelSubPanel.setItem(modelPanel.getItem());
        switchTo(modelSubPanel).showCurrentStep().startCurrentStep();
    }

    public void openModelList(CarModels carModels) {
        // Same target as openModelStep, but the item comes from the caller, not from a panel.
        BasePanel modelSubPanel = getStep("CAR_MODEL_SUB");
        modelSubPanel.setItem(carModels);
        switchTo(modelSubPanel).showCurrentStep().startCurrentStep();
    }

    public void openModelDetail(CarModels carModels) {
        BasePanel carModelDetailPanel = getStep("CAR_MODEL_DETAIL");
        carModelDetailPanel.setItem(carModels);
        switchTo(carModelDetailPanel).showCurrentStep().startCurrentStep();
    }

    public void openDetailStep(CarModelSubPanel subPanel) {
        BasePanel modelDetailPanel = getStep("CAR_MODEL_DETAIL");
        modelDetailPanel.setItem(subPanel.getItem());
        switchTo(modelDetailPanel).showCurrentStep().startCurrentStep();
    }

    public void openDetailChildStep(CarModelDetailPanel detailPanel) {
        BasePanel modelDetailChildPanel = getStep("CAR_MODEL_DETAIL_CHILD");
        modelDetailChildPanel.setItem(detailPanel.getItem());
        switchTo(modelDetailChildPanel).showCurrentStep().startCurrentStep();
    }

    public void openDetailLastStep(CarModelDetailChildPanel detailPanel) {
        BasePanel modelDetailLastPanel = getStep("CAR_MODEL_DETAIL_LAST");
        modelDetailLastPanel.setItem(detailPanel.getItem());
        switchTo(modelDetailLastPanel).showCurrentStep().startCurrentStep();
    }

    public void showContent() {
        // Only switchTo runs here, with no extra show or start call.
        switchTo(getStep("CONTENT"));
    }

    public ProductFilterPanel getContentStep() {
        // The cast holds because the CONTENT key only ever creates a ProductFilterPanel.
        return (ProductFilterPanel) getStep("CONTENT");
    }

    /**
     * Releases every cached panel and drops the map; fragment and currentStep are left as they
     * are.
     */
    public void release() {
        for(Map.Entry<String,BasePanel> entry : steps.entrySet()) {
            entry.getValue().release();
        }
        steps.clear();
        steps = null;
        activity = null;
    }

    // Handles "back" from a panel: returns to the content or to the previous car model step
    private OnStepChangeListener stepCallback = new OnStepChangeListener() {
        @Override
        public void onStepChanged(BasePanel basePanel) {
            // The panel shown before the jump is always hidden first.
            if(currentStep != null) currentStep.hide();

            // The brand, category and first car model levels all return to the content panel.
            if(basePanel instanceof BrandPanel) {
                showContent();
            } else if(basePanel instanceof CategoryPanel) {
                showContent();
            } else if(basePanel instanceof CarModelPanel) {
                showContent();
            } else if(basePanel instanceof CarModelSubPanel) {
                // The external listener, if any, decides where to go after the model sub-list.
                if(stepListener != null) {
                    stepListener.onStepChanged(basePanel);
                } else {
                    showCarModel();
                }
            }  else if(basePanel instanceof CarModelDetailPanel) {
                // The deeper model levels step back one level by showing the cached panel without
                // loadData, so it keeps the list loaded earlier.
                currentStep = getStep("CAR_MODEL_SUB");
                currentStep.show();
            }   else if(basePanel instanceof CarModelDetailChildPanel) {
                currentStep = getStep("CAR_MODEL_DETAIL");
                currentStep.show();
            } else if(basePanel instanceof CarModelDetailLastPanel) {
                currentStep = getStep("CAR_MODEL_DETAIL_CHILD");
                currentStep.show();
            }
        }
    };

    /**
     * Panels get a clone, so later edits to the caller's object do not reach them; a null argument
     * or a failed clone keeps the previous copy.
     */
    public void setSearch(ProductSearch productSearch) {
        if(productSearch != null) {
            try {
                this.searchCriteria = productSearch.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnStepChangeListener {
        void onStepChanged(BasePanel basePanel);
    }

    /**
     * Read by stepCallback only when a CarModelSubPanel goes back.
     */
    public void setStepChangeListener(OnStepChangeListener listener) {
        this.stepListener = listener;
    }

    /**
     * Passed to each panel on its next getStep fetch, not to panels already handed out.
     */
    public void setPanelListener(StepListener callback) {
        this.panelListener = callback;
    }
}
