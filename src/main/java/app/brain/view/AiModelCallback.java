package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

/**
 * AI model callbacks; most lists are raw types, so element types go unchecked at compile time.
 */
public interface AiModelCallback extends GameView {

    void onModelSelected(final AIModel model);

    void onCategoriesLoaded(final ArrayList categories);

    void onPairsLoaded(final List types, final ArrayList model);

    void onGroupsLoaded(final ArrayList groups);

    void onModelsUpdated(final List<AIModel> models);

    void onModelsCleared();

    void onTriplesLoaded(final ArrayList types, final ArrayList styles, final ArrayList model);

    void onListsLoaded(final List types, final List modelTypes);
}
