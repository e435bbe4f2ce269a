/*
 * Callbacks a view implements, on top of GameView, to receive AI models, clothing and hair items,
 * update pictures, age models, diamond changes and cartoon avatar data.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

public interface AiModelCallback extends GameView {

    void onColorModelLoaded(final AIModel model);

    void onClothesLoaded(final ArrayList items);

    /**
     * Unlike most methods here, this one hands over two collections at once.
     */
    void onHairLoaded(final List models, final ArrayList beans);

    void onUpdatePicturesLoaded(final ArrayList pictures);

    void onAgeModelsLoaded(final List<AIModel> models);

    void onDiamondsChanged();

    void onCartoonAvatarLoaded(final ArrayList tabs, final ArrayList styles, final ArrayList models);

    void onCartoonLoaded(final List tabs, final List models);
}
