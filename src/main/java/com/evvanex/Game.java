/*
 * Models a timing game in a world one unit wide: a triangle moves in a straight line from the
 * world border through the target's rest point while the target oscillates around that point, and
 * the player clicks to stop the triangle on the target. update drives the movement animations or,
 * after a click, a success scale or failure shake, and respawns the triangle when that animation
 * or the straight run finishes. click scores only the first click of each attempt; later clicks
 * return NEUTRAL until update clears the attempt. setSpeed and setFrequency should be called
 * before init, because every spawn reads them and both start at zero.
 */
package com.evvanex;

public class Game
{
    public static final float WORLD_WIDTH = 1;
    /**
     * Static but set by each constructor from the screen aspect ratio so the world keeps the
     * screen's shape; a ratio of 0.5 gives a height of 2.
     */
    public static float WORLD_HEIGHT;
    public static final float ILLUMINATI_WIDTH = 0.3f;
    public static float ILLUMINATI_HEIGHT;
    private static final float AMPLITUDE = 0.125f;
    /**
     * Used both as the hit radius in click and as the second argument of the failure shake.
     */
    private static final float TOLERANCE = 0.025f;

    private LinearAnimation movementAnimation;
    private SHMAnimation targetAnimation;

    private ShakeAnimation failureAnimation;
    private ScaleAnimation successAnimation;

    private float triangleX,triangleY;
    private float targetX,targetY;
    private float targetOX,targetOY;
    private float distance;
    private float speed,frequency;

    private boolean stopAttempt,success;

    public enum ClickResult {SUCCESS,FAILURE,NEUTRAL}

    public Game(float screenAspectRatio,float imageAspectRatio)
    {
        WORLD_HEIGHT = WORLD_WIDTH / screenAspectRatio;
        ILLUMINATI_HEIGHT = ILLUMINATI_WIDTH / imageAspectRatio;

        targetOX = 0.35f;
        // This rest point centers an image of ILLUMINATI_HEIGHT vertically in the world.
        targetOY = (WORLD_HEIGHT - ILLUMINATI_HEIGHT)/2;
        targetX = targetOX;
        targetY = targetOY;
        movementAnimation = new LinearAnimation();
        targetAnimation = new SHMAnimation();
        successAnimation = new ScaleAnimation(1,1.25f,1);
        failureAnimation = new ShakeAnimation(0,TOLERANCE,7.5f,1);
    }

    public void init()
    {
        stopAttempt = false;
        success = false;
        successAnimation.reset();
        failureAnimation.reset();
        targetX = targetOX;
        targetY = targetOY;
        spawnTriangle(speed);
    }

    public ClickResult click()
    {
        ClickResult result;
        if (!stopAttempt)
        {
            stopAttempt = true;
            float dx = triangleX - targetX;
            float dy = triangleY - targetY;
            // Euclidean distance in world units between the triangle and the target's current
            // position.
            distance = (float) Math.sqrt(dx*dx + dy*dy);

            // On a hit, the triangle and its movement animation snap exactly onto the target, and
            // the reported distance becomes zero.
            if (distance < TOLERANCE)
            {
                movementAnimation.setX(targetX);
                movementAnimation.setY(targetY);
                triangleX = targetX;
                triangleY = targetY;
                distance = 0;
                success = true;
                result = ClickResult.SUCCESS;
            }
            else
            {
                // A miss reports how far the triangle lies outside the tolerance ring, so a raw
                // distance of 0.1 is reported as 0.075.
                distance = distance - TOLERANCE;
                success = false;
                failureAnimation.reset();
                // The shake starts from the triangle's current x; update copies the shake's x into
                // triangleX and leaves y unchanged.
                failureAnimation.setOrigin(triangleX);
                result = ClickResult.FAILURE;
            }
        }
        else
        {
            result = ClickResult.NEUTRAL;
        }

        return result;
    }

    public void update(float deltaTime)
    {
        if (stopAttempt)
        {
            if (success)
            {
                successAnimation.update(deltaTime);
                if (successAnimation.isFinished())
                {
                    // After a success the target keeps its current position, unlike init, which
                    // moves it back to its origin.
                    stopAttempt = false;
                    success = false;
                    successAnimation.reset();
                    spawnTriangle(speed);
                }
            }
            else
            {
                failureAnimation.update(deltaTime);
                triangleX = failureAnimation.getX();
                if (failureAnimation.isFinished())
                {
                    stopAttempt = false;
                    success = false;
                    spawnTriangle(speed);
                }
            }
        }
        else
        {
            movementAnimation.update(deltaTime);
            targetAnimation.update(deltaTime);
            triangleX = movementAnimation.getX();
            triangleY = movementAnimation.getY();
            targetX = targetAnimation.getX();
            targetY = targetAnimation.getY();
            // A triangle that finishes its run without being clicked simply respawns, and no
            // result is produced.
            if (movementAnimation.isFinished())
            {
                spawnTriangle(speed);
            }
        }
    }

    public boolean isPlaying()
    {
        return !stopAttempt;
    }

    public float getTriangleX()
    {
        return triangleX;
    }

    public float getTriangleY()
    {
        return triangleY;
    }

    public float getTargetX()
    {
        return targetX;
    }

    public float getTargetY()
    {
        return targetY;
    }

    public float getTriangleScale()
    {
        return successAnimation.getScale();
    }

    public float getDistanceToTarget()
    {
        return distance;
    }

    public boolean getSuccess()
    {
        return success;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    public void setFrequency(float frequency)
    {
        this.frequency = frequency;
    }

    // Picks a start point along the screen border and moves the triangle
    // in a straight line through the target's origin to the opposite side.
    private void spawnTriangle(float velocity)
    {
        float X0,Y0,Xf,Yf;
        // This picks a point on the world's border, of length 2*(H+W). The ranges are top edge,
        // right edge, bottom edge right to left, then left edge.
        float random = (float) Math.random()*2*(WORLD_HEIGHT + WORLD_WIDTH);

        if (random <= WORLD_WIDTH)
        {
            X0 = random;
            Y0 = -ILLUMINATI_HEIGHT;
            // Similar triangles extend the line from the start through the target origin until it
            // reaches y = WORLD_HEIGHT, so every path crosses the target's rest point.
            Xf = X0 + (targetOX-X0)*(WORLD_HEIGHT-Y0)/(targetOY-Y0);
            Yf = WORLD_HEIGHT;
        }
        else if (random <= WORLD_HEIGHT + WORLD_WIDTH)
        {
            X0 = WORLD_WIDTH;
            Y0 = random - WORLD_WIDTH;
            Xf = -ILLUMINATI_WIDTH;
            Yf = Y0 + (targetOY-Y0)*(WORLD_WIDTH-Xf)/(WORLD_WIDTH-targetOX);
        }
        else if (random <= WORLD_HEIGHT + 2*WORLD_WIDTH)
        {
            // Runs right to left: random = W+H gives X0 = W, and random = H+2W gives X0 = 0.
            X0 = WORLD_WIDTH - random + WORLD_WIDTH + WORLD_HEIGHT;
            Y0 = WORLD_HEIGHT;
            Xf = X0 + (targetOX-X0)*(WORLD_HEIGHT-(-ILLUMINATI_HEIGHT))/(WORLD_HEIGHT-targetOY);
            Yf = -ILLUMINATI_HEIGHT;
        }
        else
        {
            X0 = -ILLUMINATI_WIDTH;
            // Runs bottom to top: random = 2W+H gives Y0 = H, and random at the full border length
            // gives Y0 = 0.
            Y0 = WORLD_HEIGHT - random + 2*WORLD_WIDTH + WORLD_HEIGHT;
            Xf = WORLD_WIDTH;
            Yf = Y0 + (targetOY-Y0)*(WORLD_WIDTH-X0)/(targetOX-X0);
        }

        movementAnimation.init(X0,Y0,Xf,Yf,velocity);
        triangleX = movementAnimation.getX();
        triangleY = movementAnimation.getY();
        // The oscillation gets the offset from the target origin to the triangle's start point,
        // together with the fixed amplitude and the current frequency.
        targetAnimation.init(targetOX,targetOY,triangleX-targetOX,triangleY-targetOY,AMPLITUDE,frequency);
    }
}
